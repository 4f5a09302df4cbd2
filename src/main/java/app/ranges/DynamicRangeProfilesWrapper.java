package app.ranges;

import android.hardware.camera2.params.DynamicRangeProfiles;

/**
 * The dynamic range profiles a camera reports (API 33 and above).
 */
public final class DynamicRangeProfilesWrapper {
    public final DynamicRangeProfiles profiles;

    public DynamicRangeProfilesWrapper(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }
}
