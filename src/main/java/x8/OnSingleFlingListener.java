package x8;

/**
 * The fling listener under its other name; see {@link zoom.OnSingleFlingListener}.
 */
public interface OnSingleFlingListener extends zoom.OnSingleFlingListener {
}
