package styles;

import com.alivetravel.app.R;

/** The font attribute of the styled text widgets, read by index 0. */
public final class StyleableAttrs {
    public static final int[] font = new int[]{R.attr.fontFileName};
}
