/*
 * Sets up an itinerary row with a photo and a default text. A row click goes to an
 * ActionClickListener in mode 22. Photo events go to an ActionDispatcher in mode 19. The photo
 * starts hidden, and its height is sized once from the screen width.
 */
package app.trip.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.database.DelegatingHandler;
import app.guide2.ActionClickListener;
import app.reminder.TripEntryResultHandler;
import app.ui.ActionDispatcher;
import app.util5.AppUtils;
import app.util5.DeviceInfo;

public final class ItineraryHolder extends RecyclerView.ViewHolder {

    public ActionDispatcher photoTask;
    public final DelegatingHandler photoLoader;
    public final TextView defaultText;

    public ItineraryHolder(View itemView, TripEntryResultHandler callbacks) {
        super(itemView);
        itemView.setOnClickListener(new ActionClickListener(this, callbacks, 22));
        //Adding the picture
        float heightPercent = AppUtils.getFloatResource(R.dimen.mapPicturePercentHeight, itemView.getContext());
        ImageViewWithCallBack photoView = itemView.findViewById(R.id.photo_airport_dep_iv);
        // The width factor is 1 and the height factor is the same resource percent used to size
        // the view below.
        this.photoLoader = new DelegatingHandler(1f, heightPercent, photoView);
        // The picture height follows the screen width
        photoView.getLayoutParams().height = (int) (DeviceInfo.getInstance(itemView.getContext()).screenWidth * heightPercent);
        // The photo starts gone, so it takes no space in the row.
        photoLoader.setVisibilityState(View.GONE);
        ActionDispatcher photoTask = new ActionDispatcher(this, 19);
        photoLoader.setImageCallback(photoTask);
        defaultText = itemView.findViewById(R.id.itineraryTV);
    }


}
