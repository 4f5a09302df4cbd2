/*
 * Binds a TripSummary into a suggested itinerary card: title, formatted duration, theme line,
 * description and a photo loaded through the shared image fetcher. setItem is the generic entry
 * point and only casts to TripSummary, so the adapter must bind summaries alone to this holder.
 * The photo view is wrapped in a DelegatingHandler built from 1.0f and the
 * appBrowserPicturePercentHeight float resource, with a MultiTypeHandler callback.
 */
package app.itinerary4;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ImageViewWithCallBack;

import app.config.ImageUrls;
import app.database.DelegatingHandler;
import app.guide.map.MultiTypeHandler;
import app.itinerary.suggested.SuggestedItineraryListener;
import app.list.adapter.Identifiable;
import app.recycler2.ItemViewHolder;
import app.tripsummary.TripSummary;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;

import ui.ImageLoader;

public final class SuggestedItineraryViewHolder extends ItemViewHolder {
    public final TextView titleName;
    public final TextView duration;
    public final TextView theme;
    public final TextView description;
    public final DelegatingHandler photo;

    public SuggestedItineraryViewHolder(final View v, final SuggestedItineraryListener listener) {
        super(v, listener);

        titleName = v.findViewById(R.id.titleNameTV);
        duration = v.findViewById(R.id.durationTV);
        theme = v.findViewById(R.id.themeTV);
        description = v.findViewById(R.id.descriptionTV);
        photo = new DelegatingHandler(1.0f,
                AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, v.getContext()),
                (ImageViewWithCallBack) v.findViewById(R.id.photoIV));
        photo.setImageCallback(new MultiTypeHandler(this, 24));
    }

    @Override
    public final void setItem(final Identifiable genericItem) {
        bindSuggestedItinerary((TripSummary) genericItem);
    }

    public final void bindSuggestedItinerary(final TripSummary summary) {
        // The summary is stored in the inherited item field before the views are filled, so holder
        // state matches what is shown.
        item = summary;
        final Context c = itemView.getContext();

        final String picture = summary.picture;
        // A remote URL is built only for a positive defaultTripId. For 0 or a negative id it stays
        // null, and the loader gets only the picture path.
        final String imageUrl = summary.defaultTripId > 0 ? ImageUrls.imageUrl(summary.defaultTripId, picture) : null;
        ImageLoader.loadImageWithPath(picture, imageUrl, AppContextHelper.getInstance(c).getImageFetcher(),
                (ImageViewWithCallBack) photo.target);

        final String tripName = AppUtils.stringOrDefault(summary.name, "");
        titleName.setText(tripName);

        final long duration = summary.duration;
        final TextView durationView = this.duration;
        // A positive duration is formatted and placed into the Duration string resource. Zero or a
        // negative duration clears the text, so a recycled row does not keep an earlier card's
        // value.
        if (duration > 0) {
            durationView.setText(c.getString(R.string.Duration_tow_points__STRING,
                    AppUtils.formatDurationLong(duration, c)));
        } else {
            durationView.setText("");
        }

        final String theme = summary.theme;
        final TextView themeView = this.theme;
        // A blank theme hides the line with GONE, so it takes no space. Otherwise the line is set
        // VISIBLE again, which matters because a recycled holder may have been hidden for an
        // earlier item.
        if (AppUtils.isBlank(theme)) {
            themeView.setVisibility(View.GONE);
        } else {
            themeView.setVisibility(View.VISIBLE);
            themeView.setText(c.getString(R.string.Topic_tow_points__STRING, theme));
        }

        AppUtils.setTextOrHide(description, summary.description);
    }
}
