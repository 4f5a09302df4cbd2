package app.util;

/**
 * Texts shown in place of a missing one.
 */
public abstract class TextDefaults {
    /** A plain mark standing for a missing title, e.g. a subject tab's. */
    public static final String placeholder = "\u25CF";
}
