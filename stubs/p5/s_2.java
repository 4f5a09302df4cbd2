// Plain stand-in for media3-session's internal LegacyConversions, named by app/geofence2/ActionCallback (b),
// which the app never builds.
package p5;

import androidx.media3.common.MediaItem;

import app.ui.holder.i0_2;

public final class s_2 {
    public static MediaItem i(i0_2 description) {
        return new MediaItem.Builder().setMediaId(description.a).build();
    }
}
