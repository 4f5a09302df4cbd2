package app.sort;

import app.support.SegmentReference;

/**
 * Index of the segments of a media representation: segment numbers, their times and durations in
 * microseconds, and the reference of each segment.
 */
public interface SegmentIndex {
    /** The number of the first segment. */
    long getInitialValue();

    /** The reference of the given segment. */
    SegmentReference getTracker(long segmentNum);

    /** The start time of the given segment. */
    long getValue(long segmentNum);

    /** The number of segments for the given period duration. */
    long getMinValue(long periodDurationUs);

    /** Whether the segments are listed explicitly. */
    boolean isEnabled();

    /** The duration of the given segment, for the given period duration. */
    long clampValue(long segmentNum, long periodDurationUs);

    /** The number of segments available at the given time. */
    long computeOffset(long periodDurationUs, long nowUnixTimeUs);

    /** The number of the segment holding the given time. */
    long computeZero(long timeUs, long periodDurationUs);

    /** The time the next segment becomes available. */
    long getNoTimestamp(long periodDurationUs, long nowUnixTimeUs);

    /** The number of the first segment available at the given time. */
    long getZeroOffset(long periodDurationUs, long nowUnixTimeUs);
}
