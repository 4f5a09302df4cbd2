/*
 * Groups a tint colour list, a tint mode code and an enabled flag.
 */
package ui.tint;

import android.content.res.ColorStateList;

public final class TintSpec {
    public ColorStateList tintList;
    public int tintMode;
    public boolean tintEnabled;
}
