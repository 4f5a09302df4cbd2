package app.text;

import android.graphics.Typeface;

/** Receives a typeface once it is loaded. */
public interface FontCallback {
    void applyTypeface(Typeface typeface);
}
