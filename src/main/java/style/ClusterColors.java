package style;

import android.content.Context;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

/**
 * Colours of a map cluster icon. The context constructor starts from the top bar colours; the copy
 * constructor freezes a configured set for a renderer.
 */
public final class ClusterColors {
    public int backgroundColor;
    public int textColor;

    public ClusterColors(Context context) {
        this.backgroundColor = ColorUtils.getColor(context, R.color.topBarBkgColor);
        this.textColor = ColorUtils.getColor(context, R.color.topBarTextIconColor);
    }

    public ClusterColors(ClusterColors source) {
        this.backgroundColor = source.backgroundColor;
        this.textColor = source.textColor;
    }
}
