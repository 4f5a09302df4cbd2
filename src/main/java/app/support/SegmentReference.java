package app.support;

/**
 * Where one media segment is found.
 */
public final class SegmentReference {
}
