/*
 * Holds a trip card row: a title, a date text and a photo wrapper. Taps on the whole card go to
 * SuggestedItineraryClickListener, and the caller fills the public views.
 */
package app.itinerary4;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.database.DelegatingHandler;
import app.handler.ActionHandler;
import app.itinerary.suggested.SuggestedItineraryListener;
import app.util5.AppUtils;

public final class TripCardViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleName;
    public final TextView tripDate;
    public final DelegatingHandler photo;

    public TripCardViewHolder(final View v, final SuggestedItineraryListener listener) {
        super(v);
        // No case matches action 4, so it takes the default branch. That branch opens the main
        // trip's itinerary, or the date picker when the trip has no dates.
        v.setOnClickListener(new SuggestedItineraryClickListener(listener, 4));
        titleName = v.findViewById(R.id.titleNameTV);
        tripDate = v.findViewById(R.id.tripDateTV);

        photo = new DelegatingHandler(1.0f,
                AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, v.getContext()),
                (ImageViewWithCallBack) v.findViewById(R.id.photoIV));
        photo.setImageCallback(new ActionHandler(this, 20));
    }
}
