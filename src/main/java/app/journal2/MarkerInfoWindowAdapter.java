/*
 * Builds custom info windows for journal markers from the comma-separated snippet that
 * JournalMapFragment writes. getInfoWindow parses the marker id. For picture markers it returns a
 * cached picture balloon. Otherwise it returns a cached general balloon filled with color, icon
 * text, title and rating. On any failure it returns null, so the map falls back to getInfoContents
 * and then to its default window.
 */
package app.journal2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.velbevik.view.component.RatingTextView;

import app.trip.TripQueries;
import app.util5.AppUtils;
import app.util5.FontLoader;

public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final JournalMapFragment owner;
    /**
     * Each balloon view is inflated once, on first use, and reused for every later marker, so each
     * call overwrites the previous marker's content.
     */
    public View pictureBalloonView;
    public View osmBalloonView;

    public MarkerInfoWindowAdapter(JournalMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        String[] markerData;
        int markerId;
        try {
            // A missing snippet, fewer than three fields, an id of zero or below, or any exception
            // while parsing all lead to the default window.
            markerData = marker.getSnippet().split(",");
            markerId = AppUtils.parseIntObject(markerData[2]);
            if (markerId <= 0) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        JournalMapFragment fragment = this.owner;
        try {
            // 900002 marks a picture marker
            if (markerId == 900002) {
                if (this.pictureBalloonView == null) {
                    this.pictureBalloonView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.custom_balloon_overlay_sk_picture, null);
                }

                ImageView pictureView = this.pictureBalloonView.findViewById(R.id.pictureIV);
                // Index 6 is the entry's local path; its bitmap is loaded again on every call.
                String picturePath = markerData[6];
                Bitmap pictureBitmap = TripQueries.loadMarkerBitmap(fragment.getContext(), picturePath);
                BitmapDrawable drawable = new BitmapDrawable(fragment.getResources(), pictureBitmap);
                pictureView.setBackground(drawable);

                return this.pictureBalloonView;
            }

            if (this.osmBalloonView == null) {
                this.osmBalloonView = fragment.getActivity().getLayoutInflater().inflate(R.layout.custom_balloon_overlay_osm, null);
            }

            // Index 3 carries the entry's flags, used here as the background color.
            int color = AppUtils.parseIntObject(markerData[3]);

            this.osmBalloonView.findViewById(R.id.iconSubject1BkgLL).setBackgroundColor(color);

            TextView iconView = this.osmBalloonView.findViewById(R.id.iconSubject1ITV);
            iconView.setTypeface(FontLoader.getSubjectsTypeface(fragment.getContext()));
            // Index 4 is the entry's note, shown in the subjects typeface.
            String iconText = markerData[4];
            iconView.setText(iconText);

            TextView titleView = this.osmBalloonView.findViewById(R.id.balloon_item_title);
            // loadPoiData stores the thumbnail path as the marker title.
            titleView.setText(marker.getTitle());

            RatingTextView ratingBar = this.osmBalloonView.findViewById(R.id.poiRatingBarRB);
            // Index 1 is the fixed 4.0 written by loadPoiData, so its markers show a rating of
            // 4.0; a blank or unparsable value gives -1.
            String ratingText = markerData[1];
            String ratingString = (ratingText != null) ? ratingText.toString() : "";
            float rating;
            if (AppUtils.isBlank(ratingString)) {
                rating = -1.0f;
            } else {
                try {
                    rating = Float.parseFloat(ratingString);
                } catch (Exception ignored) {
                    rating = -1.0f;
                }
            }
            ratingBar.setRating(rating);

            return this.osmBalloonView;
        } catch (Exception e) {
            // Any failure while filling a balloon also returns null, which leaves the default
            // window.
            return null;
        }
    }

    @Override
    public final View getInfoContents(Marker marker) {
        // When getInfoWindow has also returned null, returning null here makes the map draw its
        // default info window.
        return null;
    }
}
