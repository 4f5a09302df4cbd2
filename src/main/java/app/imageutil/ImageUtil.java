package app.imageutil;

/** Shared tables of the image helpers. */
public final class ImageUtil {
    /** Lower-case hex digits, indexed by nibble value. */
    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    private ImageUtil() {
    }
}
