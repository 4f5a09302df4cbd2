package rides;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import app.travel.util.TravelUtils;
import app.util5.AppUtils;

/** Hands a ride over to another installed app. */
public final class ExternalApps {

    private ExternalApps() {
    }

    /**
     * Opens Uber with a pickup at the user's position and the given drop-off; when Uber can't be
     * started, its store page is opened instead.
     */
    public static void openUberApp(Location dropoff, String dropoffAddress, String clientId, String dropoffName, FragmentActivity activity) {
        if (dropoff != null) {
            openUberApp(dropoff.getLatitude(), dropoff.getLongitude(), dropoffAddress, clientId, dropoffName, activity);
        }
    }

    public static void openUberApp(LatLng dropoff, String dropoffAddress, String clientId, String dropoffName, FragmentActivity activity) {
        if (dropoff != null) {
            openUberApp(dropoff.latitude, dropoff.longitude, dropoffAddress, clientId, dropoffName, activity);
        }
    }

    private static void openUberApp(double latitude, double longitude, String dropoffAddress, String clientId, String dropoffName, FragmentActivity activity) {
        if (TravelUtils.isActivityUnavailable(activity)) {
            return;
        }
        String url = "uber://?client_id=" + Uri.encode(AppUtils.stringOrDefault(clientId, ""))
                + "&action=setPickup&pickup=my_location"
                + "&dropoff[latitude]=" + latitude
                + "&dropoff[longitude]=" + longitude
                + "&dropoff[nickname]=" + Uri.encode(AppUtils.stringOrDefault(dropoffName, ""))
                + "&dropoff[formatted_address]=" + Uri.encode(AppUtils.stringOrDefault(dropoffAddress, ""));
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.setPackage("com.ubercab");
            activity.startActivity(intent);
        } catch (Exception exception) {
            AppUtils.openPlayStore(activity, "com.ubercab");
        }
    }
}
