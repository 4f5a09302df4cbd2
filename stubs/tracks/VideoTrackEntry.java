// Plain stand-in for media3's internal DefaultTrackSelector.VideoTrackInfo (not public), named by
// app/dispatch2/TaggedDispatcher (create, kind 1): plain holder, the app never builds it.
package tracks;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public final class VideoTrackEntry {
    public final int rendererIndex;
    public final TrackGroup trackGroup;
    public final int trackIndex;
    public final DefaultTrackSelector.Parameters parameters;
    public final int support;
    public final int mixedMimeTypeAdaptationSupports;
    public final boolean isSuitableForViewport;

    public VideoTrackEntry(int rendererIndex, TrackGroup trackGroup, int trackIndex, DefaultTrackSelector.Parameters parameters,
            int support, int mixedMimeTypeAdaptationSupports, boolean isSuitableForViewport) {
        this.rendererIndex = rendererIndex;
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
        this.mixedMimeTypeAdaptationSupports = mixedMimeTypeAdaptationSupports;
        this.isSuitableForViewport = isSuitableForViewport;
    }
}
