package drawing;

/** Font styles a map style may name for its labels. */
public enum FontStyle {
    BOLD,
    BOLD_ITALIC,
    ITALIC,
    NORMAL
}
