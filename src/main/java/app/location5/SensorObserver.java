/*
 * Feeds two live data streams into a LocationBaseFragment, with the stream chosen by kind. Kind 0
 * unwraps location updates and passes them to updateLocation. Other kinds take a heading reading,
 * add the magnetic declination when a location is known, and pass the result to updateHeading.
 * Both kinds stop once the fragment is unavailable.
 */
package app.location5;

import android.hardware.GeomagneticField;
import android.location.Location;

import androidx.lifecycle.Observer;

import app.location.BearingCalculator;
import app.login.session.LocationRequestCallback;
import app.mapmarker.MapMarker;
import app.travel.util.TravelUtils;

public final class SensorObserver implements Observer {
    public final int kind;
    public final LocationBaseFragment owner;

    public SensorObserver(LocationBaseFragment locationBaseFragment, int kind) {
        this.kind = kind;
        this.owner = locationBaseFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        LocationBaseFragment locationBaseFragment = this.owner;
        switch (this.kind) {
            case 0:
                // location updates
                MapMarker mapMarker = (MapMarker) obj;
                locationBaseFragment.getClass();
                // Only markers with index 31 carry a location here; null markers and any other
                // index are ignored.
                if (!TravelUtils.isFragmentUnavailable(locationBaseFragment) && mapMarker != null && mapMarker.index == 31) {
                    LocationRequestCallback locationRequestCallback = mapMarker.icon;
                    if (locationRequestCallback != null) {
                        // The callback's value becomes the request code and its target becomes the
                        // Location.
                        locationBaseFragment.updateLocation(locationRequestCallback.value, (Location) locationRequestCallback.target);
                        return;
                    }
                    return;
                }
                return;
            default:
                // heading updates, corrected by the magnetic declination when known
                float floatValue = ((Float) obj).floatValue();
                locationBaseFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(locationBaseFragment)) {
                    BearingCalculator bearingCalculator = locationBaseFragment.geoState;
                    if (bearingCalculator != null) {
                        float heading = floatValue;
                        GeomagneticField geomagneticField = bearingCalculator.geomagneticField;
                        if (geomagneticField != null) {
                            // For example, a reading of 90 with a declination of 3.5 yields 93.5.
                            // That sum is what gets stored in the declination field.
                            heading += geomagneticField.getDeclination();
                            bearingCalculator.declination = heading;
                        }
                        // Without a geomagnetic field, the raw reading is passed on unchanged.
                        locationBaseFragment.updateHeading(heading);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
