// Stand-in for the com.zentatec.ngx map SDK's SKMaps: records initialisation; no map engine is started.
package com.zentatec.ngx;

import android.content.Context;

public class SKMaps {
    public enum SKDistanceUnitType { DISTANCE_UNIT_KILOMETER_METERS, DISTANCE_UNIT_MILES_FEET, DISTANCE_UNIT_MILES_YARDS }

    public static final SKMaps e = new SKMaps();

    /** Whether the maps were initialised. */
    public boolean a;

    public static class SKMapsInitSettings {
        public final String mapResourcesPath;

        public SKMapsInitSettings(String mapResourcesPath) {
            this.mapResourcesPath = mapResourcesPath;
        }
    }

    public static SKMapsInitSettings getSKMapsInitSettings(String mapResourcesPath) {
        return new SKMapsInitSettings(mapResourcesPath);
    }

    public boolean initializeSKMaps(String apiKey, SKMapsInitSettings settings, Context context) {
        a = true;
        return true;
    }
}
