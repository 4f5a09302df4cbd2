/*
 * Row holder for one photo in a list. It builds a DelegatingHandler for the photo view from the
 * pictureMicroBrowserPercentHeight dimension, passed for both of its float arguments. The
 * handler's image callback is an AutocompleteBinding (action 8) on this holder. The view gets the
 * subjects typeface, and row clicks go to an ActionClickListener (action 6) with the given
 * adapter. The position and selected fields start at their defaults and are left for other code to
 * set.
 */
package photo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import autocomplete.AutocompleteBinding;
import app.itinerary.ItineraryActions;
import app.listener.ActionClickListener;
import app.database.DelegatingHandler;
import app.util5.FontLoader;

import com.alivetravel.app.R;
import com.velbevik.view.component.PositionImageView;

import static util.AppUtils.getFloatResource;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final DelegatingHandler imageLoader;
    public final TextView titleView;
    public int viewPosition;
    public int lastPosition;
    public int pendingPosition;
    public boolean selected;

    public PhotoViewHolder(View itemView, ItineraryActions adapter) {
        super(itemView);
        final Context context = itemView.getContext();

        PositionImageView imageView = itemView.findViewById(R.id.photoIV);
        imageLoader = new DelegatingHandler(getFloatResource(R.dimen.pictureMicroBrowserPercentHeight, context),
                getFloatResource(R.dimen.pictureMicroBrowserPercentHeight, context), imageView);
        imageLoader.setImageCallback(new AutocompleteBinding(this, 8));

        final Typeface typeface = FontLoader.getSubjectsTypeface(context.getApplicationContext());
        imageView.setTypeface(typeface);

        titleView = itemView.findViewById(R.id.titlePoiTv);

        itemView.setOnClickListener(new ActionClickListener(this, adapter, 6));
    }

}
