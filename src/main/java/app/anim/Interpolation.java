package app.anim;

/** Straight-line blending between two values. */
public final class Interpolation {
    private Interpolation() {
    }

    /** The value fraction of the way from start to end: 0 gives start, 1 gives end. */
    public static int lerp(float fraction, int start, int end) {
        return start + Math.round(fraction * (end - start));
    }
}
