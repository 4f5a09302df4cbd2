package app.fonts;

import android.graphics.Typeface;

/**
 * A view that takes the typeface loaded for it.
 */
public interface TypefaceTarget {
    void setTypeface(Typeface typeface);
}
