/*
 * Row holder for a photo in a browser list. It pairs the row's photo ImageView with a
 * DelegatingHandler, configured with 1.0 and a height fraction read from resources. Taps anywhere
 * on the row are sent to the itinerary actions through ActionClickListener.
 */
package app.ui.photo;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DelegatingHandler;
import app.guide2.ActionClickListener;
import app.itinerary.ItineraryActions;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final DelegatingHandler photoSizer;
    public int lastHeight;
    public int lastWidth;

    public PhotoViewHolder(View itemView, ItineraryActions actions) {
        super(itemView);
        Context context = itemView.getContext();

        // The sizer is created once per holder, so its configuration and image view stay the same
        // across rebinds.
        photoSizer = new DelegatingHandler(
                1.0f,
                AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, context),
                (ImageViewWithCallBack) itemView.findViewById(R.id.photoIV)
        );

        // The listener is set on the whole item view, not just the image, so the entire row is
        // tappable.
        itemView.setOnClickListener(new ActionClickListener(this, actions, 27));
    }
}
