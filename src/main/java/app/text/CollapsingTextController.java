package app.text;

import android.graphics.Typeface;

/** Draws a title that collapses; the typeface of its collapsed state can be swapped. */
public interface CollapsingTextController {
    /** Returns true when the typeface changed, so the text must be laid out again. */
    boolean setCollapsedTypeface(Typeface typeface);

    void recalculate(boolean force);
}
