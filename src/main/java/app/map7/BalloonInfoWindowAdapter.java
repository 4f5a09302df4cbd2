/*
 * Supplies Google Maps with a custom balloon for a marker, built from the marker's title and a
 * comma-separated snippet. One inflated view is cached and refilled for each marker. The snippet
 * fields read are index 1 for the rating, 3 for the background colour as an int, and 4 for the
 * icon text.
 */
package app.map7;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.velbevik.view.component.RatingTextView;

import app.poi.map.MapPoiFragment;
import app.util5.FontLoader;

public final class BalloonInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final MapPoiFragment host;
    public View balloonView;

    public BalloonInfoWindowAdapter(final MapPoiFragment host) {
        this.host = host;
    }

    @Override
    public final View getInfoWindow(final Marker marker) {
        try {
            // Any failure lands in the catch and returns null. Examples are a null snippet, fewer
            // than five fields, or a non-numeric colour or rating. The map then asks
            // getInfoContents and falls back to its default window.
            final String[] params = marker.getSnippet().split(",");
            View balloon = balloonView;
            final MapPoiFragment thisFragment = host;
            // The balloon is inflated once and cached in balloonView. The local copy is only
            // tested for null, and later lookups read the field.
            if (balloon == null) {
                final LayoutInflater inflater = LayoutInflater.from(thisFragment.getContext());
                balloonView = inflater.inflate(R.layout.custom_balloon_overlay_osm, null);
            }

            final View iconSubject1BkgLL = balloonView.findViewById(R.id.iconSubject1BkgLL);
            // Field 3 must be a decimal ARGB integer; for example "-16777216" parses to opaque
            // black.
            iconSubject1BkgLL.setBackgroundColor(Integer.parseInt(params[3]));

            final TextView iconView = balloonView.findViewById(R.id.iconSubject1ITV);
            iconView.setTypeface(FontLoader.getSubjectsTypeface(thisFragment.getContext()));
            iconView.setText(params[4]);
            final TextView titleName = balloonView.findViewById(R.id.balloon_item_title);
            titleName.setText(marker.getTitle());
            final RatingTextView ratingBar = balloonView.findViewById(R.id.poiRatingBarRB);
            ratingBar.setRating(Float.parseFloat(params[1]));

            return balloonView;
        } catch (final Exception exception) {
            return null;
        }
    }

    @Override
    public final View getInfoContents(final Marker marker) {
        // Returning null here means that, whenever getInfoWindow also returns null, the map draws
        // its default info window.
        return null;
    }
}
