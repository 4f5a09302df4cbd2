/*
 * View holder for a trip card that binds its views once, wraps the trip image in a
 * DelegatingHandler sized from two percentage dimensions, and attaches click listeners to the
 * more-settings button and the whole card. The position and travel fields are not set here; the
 * click listeners read them when tapped.
 */
package app.travel;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DelegatingHandler;
import app.guide.map.MultiTypeHandler;
import app.trip.ui3.VoyageDialogLauncher;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.component.IconImageView;

public final class TravelViewHolder extends RecyclerView.ViewHolder
{

   /**
    * Ids of the title and travelers text views, in that order.
    */
   public final int[] detailIds;
   public final int[] titleIds;
   public final ConstraintLayout parentLayout;
   public final TextView titleNameView;
   public final TextView dateView;
   public final TextView bookStatusView;
   public final TextView travelersView;
   public final DelegatingHandler travelImage;
   public final Barrier titleTravelerBarrier;
   /**
    * Not set in the constructor; TravelCardClickListener reads this and travel at click time.
    */
   public int position;
   public TripRole travel;

   public TravelViewHolder(VoyageDialogLauncher presenter,  View view)
   {
      super(view);
      int[] ids = new int[2];
      int titleTV = R.id.titleNameTV;
      ids[0] = titleTV;
      int travelersTV = R.id.travelersTV;
      ids[1] = travelersTV;
      this.detailIds = ids;

      // Id list with only the title view.
      this.titleIds = new int[]{titleTV};

      this.parentLayout = view.findViewById(R.id.parentCL);
      this.titleNameView = view.findViewById(titleTV);
      this.dateView = view.findViewById(R.id.dateTV);
      this.bookStatusView = view.findViewById(R.id.bookStatusTV);
      this.travelersView = view.findViewById(travelersTV);
      IconImageView travelImage = view.findViewById(R.id.travelImg);
      // Width and height percentages come from float dimension resources and go to the handler
      // with the image view.
      this.travelImage = new DelegatingHandler(AppUtils.getFloatResource(R.dimen.pictureBrowserPercentWidth, view.getContext()), AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, view.getContext()), travelImage);
      travelImage.setNoImageIcon("~");

      DelegatingHandler image = this.travelImage;
      // Image events from the handler go to a MultiTypeHandler bound to this holder.
      MultiTypeHandler imageCallback = new MultiTypeHandler(this, 26);
      image.setImageCallback(imageCallback);

      // Kind 0 on the more button opens the voyage dialog; kind 1 on the whole card opens the
      // trip.
      view.findViewById(R.id.moreSettingBtn).setOnClickListener(new TravelCardClickListener(this, presenter, 0));
      this.titleTravelerBarrier = view.findViewById(R.id.titleTravelerBarrier);
      view.setOnClickListener(new TravelCardClickListener(this, presenter, 1));
   }

}
