/*
 * Keeps the last known location in a process-wide singleton and returns it only while it is valid
 * and recent.
 */
package app.location4;

import android.location.Location;

import app.database2.TravelDataHelper;

public final class LocationCache {
    public static final LocationCache instance = new LocationCache();

    public Location lastLocation;

    public final Location getRecentLocation() {
        if(lastLocation == null ||
                !TravelDataHelper.isValidCoordinate(lastLocation.getLatitude(),
                        lastLocation.getLongitude())) {
            return null;
        } else {
            final Location location = lastLocation;
            if(location != null) {
                long stamp = location.getTime();
                // Needs a positive timestamp less than 60000 ms old. For example, a reading 45 s
                // old is returned, while one 61 s old gives null.
                if(stamp > 0 && (System.currentTimeMillis() - stamp) < 60000) {
                    return lastLocation;
                }
            }

            return null;
        }
    }
}
