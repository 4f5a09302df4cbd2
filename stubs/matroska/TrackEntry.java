// Plain stand-in for media3's internal MatroskaExtractor.Track (not public), named by app/content/wrapper/TypedHolder:
// plain holder, the app never builds it.
package matroska;

import androidx.media3.extractor.TrackOutput;

public final class TrackEntry {
    public String codecId;
    public int trackId;
    public int trackType;
    public int defaultSampleDurationUs;
    public boolean hasContentEncoding;
    public byte[] contentEncKeyId;
    public TrackOutput.CryptoData drmInit;
    public byte[] codecPrivate;
    public byte[] pendingData;
    public int fourcc;
    public int width;
    public int height;
    public int bitsPerChannel;
    public int displayWidth;
    public int displayHeight;
    public int displayUnit;
    public int stereoLayout;
    public int projectionType;
    public byte[] projectionData;
    public float projectionPoseYaw;
    public float projectionPosePitch;
    public float projectionPoseRoll;
    public int stereoMode;
    public boolean hasColorInfo;
    public int colorSpace;
    public int colorTransfer;
    public int colorRange;
    public int colorPrimaries;
    public int chromaSitingHorz;
    public int chromaSitingVert;
    public long maxContentLight;
    public long maxFrameLight;
    public float primaryRChromaticityX;
    public float primaryRChromaticityY;
    public float primaryGChromaticityX;
    public float primaryGChromaticityY;
    public float primaryBChromaticityX;
    public float primaryBChromaticityY;
    public float whitePointChromaticityX;
    public float whitePointChromaticityY;
    public float maxMasteringLuminance;
    public float minMasteringLuminance;
    public int channelCount;
    public int sampleRate;
    public boolean flagForced;
    public boolean flagEnabled;
    public String language;
    public Object formatInfo;
}
