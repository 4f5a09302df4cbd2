package app.ranges;

import app.flight2.TypedDelegate;

/**
 * The dynamic ranges of a camera that reports no profiles (below API 33, or none reported): no
 * profile list, so standard range only.
 */
public final class DynamicRangesDefaults {
    public static final TypedDelegate instance = new TypedDelegate(null, 29);
}
