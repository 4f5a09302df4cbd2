/*
 * Copies the position, title, snippet and icon out of a Google Maps MarkerOptions into an
 * immutable holder, and reads a sort order from the snippet's first comma-separated value.
 */
package map.marker;

import app.util5.AppUtils;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MarkerData {

    public final LatLng position;
    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;

    public MarkerData(MarkerOptions options) {
        // options must have a position set; the LatLng is rebuilt from its latitude and longitude.
        double latitude = options.getPosition().latitude;
        double longitude = options.getPosition().longitude;

        String title = options.getTitle();
        String snippet = options.getSnippet();
        BitmapDescriptor icon = options.getIcon();

        this.position = new LatLng(latitude, longitude);
        this.title = title;
        this.snippet = snippet;
        this.icon = icon;
    }

    // The order is the first comma-separated value of the snippet, or -1 if there is none.
    public int getOrder() {
        int order = -1;
        if (!AppUtils.isBlank(snippet)) {
            // "5,Paris" gives 5, and a blank first part such as ",Paris" gives -1. A snippet of
            // only commas splits to an empty array because split drops trailing empty strings. A
            // non-numeric first part such as "abc" makes parseInt throw NumberFormatException.
            String[] splitData = snippet.split(",");
            if (splitData.length == 0) return order;
            String snippet0 = splitData[0];
            if (!AppUtils.isBlank(snippet0)) {
                order = Integer.parseInt(snippet0);
            }
        }
        return order;
    }
}
