/*
 * Handles a tap on a map link in one of two dialogs, and the constructor used fixes the kind. Kind
 * 0, built for the activity detail dialog, opens a locate-map dialog at the stored point with the
 * dialog's event name and the String label. Kind 1, built for the risk alert dialog, adds one
 * circle around the point to the stored JSON and passes the JSON text to showRiskMap.
 */
package app.flight2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.map3.LocateMapDialogFragment;
import app.riskalert.WebRiskAlertDialog;

public final class MapLinkClickListener
implements View.OnClickListener {
    public final Fragment target;
    public final double latitude;
    public final double longitude;
    public final int kind;
    /**
     * Holds a String label for kind 0 and a JSONObject for kind 1; onClick casts it by kind, so
     * the two must match.
     */
    public final Object payload;

    public MapLinkClickListener(ActivityDetailDialog activityDetailDialog, double latitude, double longitude, String label) {
        this.kind = 0;
        this.target = activityDetailDialog;
        this.latitude = latitude;
        this.longitude = longitude;
        this.payload = label;
    }

    public MapLinkClickListener(WebRiskAlertDialog webRiskAlertDialog, JSONObject json, double latitude, double longitude) {
        this.kind = 1;
        this.target = webRiskAlertDialog;
        this.payload = json;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                JSONObject json = (JSONObject)this.payload;
                double latitude = this.latitude;
                double longitude = this.longitude;
                WebRiskAlertDialog webRiskAlertDialog = (WebRiskAlertDialog)this.target;
                try {
                    // one circle of 1 km around the point
                    JSONArray geoCircles = new JSONArray();
                    // The circle has radius 1 under "rkm". JSONObject.put throws JSONException for
                    // NaN or infinite coordinates, and the empty catch below then leaves the tap
                    // without effect.
                    geoCircles.put(new JSONObject().put("lat", latitude).put("lng", longitude).put("rkm", 1));
                    // put changes the stored object itself and returns it, so each tap replaces
                    // the geoCircles key on the same JSON instead of building a copy.
                    webRiskAlertDialog.showRiskMap(json.put("geoCircles", geoCircles).toString());
                }
                catch (Exception exception) {}
                break;
            }
            case 0: {
                ActivityDetailDialog activityDetailDialog = (ActivityDetailDialog)this.target;
                String eventName = activityDetailDialog.eventName;
                FragmentManager fragmentManager = activityDetailDialog.getFragmentManagerOrNull();
                LocateMapDialogFragment.showDialog(this.latitude, this.longitude, eventName, true, true, (String)this.payload, fragmentManager);
            }
        }
    }
}
