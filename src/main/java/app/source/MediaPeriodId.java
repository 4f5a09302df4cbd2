package app.source;

/** Identifies a media period: the uid of its period, its ad group (-1 for content) and its window. */
public final class MediaPeriodId {
    public final Object periodUid;
    public final int adGroupIndex;
    public final long windowSequenceNumber;

    public MediaPeriodId(Object periodUid, int adGroupIndex, long windowSequenceNumber) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.windowSequenceNumber = windowSequenceNumber;
    }

    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaPeriodId)) {
            return false;
        }
        MediaPeriodId other = (MediaPeriodId) obj;
        return periodUid.equals(other.periodUid) && adGroupIndex == other.adGroupIndex
                && windowSequenceNumber == other.windowSequenceNumber;
    }

    @Override
    public int hashCode() {
        int result = 31 * periodUid.hashCode() + adGroupIndex;
        return 31 * result + (int) windowSequenceNumber;
    }
}
