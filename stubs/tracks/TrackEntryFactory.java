// Plain stand-in for media3's internal DefaultTrackSelector.TrackInfo.Factory (not public), named by
// app/dispatch2/TaggedDispatcher (create), which the app never builds.
package tracks;

import androidx.media3.common.TrackGroup;

import com.google.common.collect.ImmutableList;

public interface TrackEntryFactory {
    ImmutableList create(int groupIndex, TrackGroup group, int[] supportedTypes);
}
