package drawing;

/** Line ends a map style may name for its strokes, as {@link android.graphics.Paint.Cap} has them. */
public enum LineCap {
    BUTT,
    ROUND,
    SQUARE
}
