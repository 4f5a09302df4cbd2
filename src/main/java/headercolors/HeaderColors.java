package headercolors;

import android.content.res.ColorStateList;

/** The colours of a screen header for its current scroll state. */
public final class HeaderColors {
    public ColorStateList textColors;
    public int textColor;
    public boolean localTravel;
}
