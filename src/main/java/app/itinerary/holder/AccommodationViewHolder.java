/*
 * Holds the views of an accommodation row in the itinerary list. The constructor looks up its
 * views, hides the whole row, the specify layout and the rate button, and puts
 * ItineraryClickListener instances with actions 0, 1 and 2 on the row, the rate button and the
 * delete button, all sharing the host. photoBrowser wraps the photo view, with size fractions
 * taken from dimension resources. toString returns the title text when it exists.
 */
package app.itinerary.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.PositionImageView;

import app.compat.ColorUtils;
import app.database.DelegatingHandler;
import app.handler.ActionHandler;
import app.util5.AppSettings;
import app.util5.AppUtils;

public final class AccommodationViewHolder extends ItemViewHolderBase {
   public final View accommodationLayout;
   public final View contentLayout;
   public final TextView titleText;
   public final View rateButton;
   public final int pressedColor;
   public final TextView categoryText;
   public final DelegatingHandler photoBrowser;
   public final View specifyLayout;
   public final View deleteButton;

   public AccommodationViewHolder(View itemView, ActionHandler host) {
      super(itemView);
      // The row starts GONE (8) and stays hidden until something else makes it visible.
      itemView.setVisibility(8);
      this.specifyLayout = itemView.findViewById(R.id.specifyAccommodationLayout);
      this.accommodationLayout = itemView.findViewById(R.id.accommodationLayout);
      this.specifyLayout.setVisibility(8);
      this.titleText = itemView.findViewById(R.id.poiTitleTV);
      this.categoryText = itemView.findViewById(R.id.poiCategoryTV);
      // Both size fractions come from dimension resources; PlaceItemViewHolder passes 1.0 for the
      // first one instead.
      this.photoBrowser = new DelegatingHandler(AppUtils.getFloatResource(R.dimen.pictureBrowserPercentWidth, itemView.getContext()), AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, itemView.getContext()), (PositionImageView)itemView.findViewById(R.id.photoIV));
      this.photoBrowser.setImageCallback(new DelegatingHandler(this, 26));
      itemView.setOnClickListener(new ItineraryClickListener(this, host, 0));
      this.rateButton = itemView.findViewById(R.id.rateItBtn);
      this.rateButton.setVisibility(8);
      this.rateButton.setOnClickListener(new ItineraryClickListener(this, host, 1));
      this.deleteButton = itemView.findViewById(R.id.deleteVisitBtn);
      this.deleteButton.setOnClickListener(new ItineraryClickListener(this, host, 2));
      this.contentLayout = itemView.findViewById(R.id.contentLayoutLL);
      Context context = itemView.getContext();
      // The pressed colour is resolved once per holder.
      this.pressedColor = ColorUtils.getColor(context, R.color.lightGreyColor_pressed);
      AppSettings.getInstance(context);
   }

   @Override
   public final String toString() {
      TextView titleText = this.titleText;
      // If poiTitleTV is absent from the layout, the base text with position, id and day fields is
      // returned.
      if(titleText != null) {
         return titleText.getText().toString();
      }

      return super.toString();
   }
}
