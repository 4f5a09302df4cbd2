package app.quirk;

import android.util.Range;

/**
 * Camera quirk that replaces the zoom-ratio range the device reports; found in a camera's quirk
 * list by its class.
 */
public final class ZoomRangeOverride {
    public final Range range;

    public ZoomRangeOverride(Range range) {
        this.range = range;
    }
}
