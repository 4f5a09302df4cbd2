// Plain stand-in for media3's MatroskaExtractor with its private parsing state, named by
// app/content/wrapper/TypedHolder (onIntElement, onElementStart, readBlock), which the app never builds.
package matroska;

import android.util.SparseArray;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

import java.io.IOException;

import app.login.session.LocationRequestCallback;
import core.ByteReader;

public abstract class MatroskaParser {
    public final SparseArray<TrackEntry> tracks = new SparseArray<>();
    public ExtractorOutput output;
    public EbmlReader ebmlReader;
    public ByteReader scratch;
    public ByteReader blockHeader;
    public ByteReader blockBuffer;
    public long segmentOffset = -1;
    public long segmentSize;
    public long timecodeScale;
    public long durationUs;
    public long seekPosition;
    public int scratchInt;
    public boolean seekMapEmitted;
    public boolean lazyCues;
    public long cuesOffset;
    public boolean pendingSeekMap;
    public TrackEntry currentTrack;
    public LocationRequestCallback cueTimes;
    public LocationRequestCallback cuePositions;
    public boolean cuePositionAdded;
    public long clusterTimeUs;
    public long defaultDurationUs;
    public long discardPadding;
    public boolean blockHasReference;
    public int codecTypeValue;
    public int blockState;
    public long blockTimeUs;
    public int trackNumber;
    public int headerSize;
    public int laceCount;
    public int laceIndex;
    public int[] laceSizes;
    public int sampleFlags;

    public abstract long scaleTimecode(long unscaledTimecode);

    public abstract void ensureTrack(int id);

    public abstract void ensureCueList(int id);

    public abstract void ensureBytes(ExtractorInput input, int requiredLength) throws IOException;

    public abstract int writeSampleData(ExtractorInput input, TrackEntry track, int size, boolean isBlockGroup)
            throws IOException;

    public abstract void commitSample(TrackEntry track, long timeUs, int flags, int size, int offset);
}
