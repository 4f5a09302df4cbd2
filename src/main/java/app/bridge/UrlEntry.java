package app.bridge;

import com.google.common.base.CharMatcher;

/**
 * Kind 29: the splitting strategy of a splitter on one character. A separator starts at each
 * character the matcher accepts and is one character long.
 */
public final class UrlEntry {
    public final Object matcher;
    public final int kind;

    public UrlEntry(Object matcher, int kind) {
        this.matcher = matcher;
        this.kind = kind;
    }

    /** The index of the first separator at or after start, or -1 when there is none. */
    public int separatorStart(CharSequence sequence, int start) {
        CharMatcher separator = (CharMatcher) matcher;
        for (int i = start; i < sequence.length(); i++) {
            if (separator.matches(sequence.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The index just past the separator that starts at separatorPosition. */
    public int separatorEnd(int separatorPosition) {
        return separatorPosition + 1;
    }
}
