/*
 * Splits three theme colors into red, green and blue channels once, at construction, and
 * fadedColor blends them into colors with varying alpha.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import com.alivetravel.app.R;

import androidx.core.content.ContextCompat;

public final class ThemeColors {

    public final int darkGreyBlue;
    public final int darkGreyGreen;
    public final int darkGreyRed;
    public final int topBarBkgBlue;
    public final int topBarBkgGreen;
    public final int topBarBkgRed;
    public final int topBarTextBlue;
    public final int topBarTextGreen;
    public final int topBarTextRed;

    public ThemeColors(Context context) {
        int c1 = ContextCompat.getColor(context, R.color.topBarTextIconColor);
        // Shifting and masking keep one 8-bit channel each, and the alpha byte of the resource
        // color is dropped.
        this.topBarTextRed = (c1 >> 16) & 0xFF;
        this.topBarTextGreen = (c1 >> 8) & 0xFF;
        this.topBarTextBlue = c1 & 0xFF;
        int c2 = ContextCompat.getColor(context, R.color.darkGreyColor);
        this.darkGreyRed = (c2 >> 16) & 0xFF;
        this.darkGreyGreen = (c2 >> 8) & 0xFF;
        this.darkGreyBlue = c2  & 0xFF;
        int c3 = ContextCompat.getColor(context, R.color.topBarBkgColor);
        this.topBarBkgRed = (c3 >> 16) & 0xFF;
        this.topBarBkgGreen = (c3 >> 8) & 0xFF;
        this.topBarBkgBlue= c3 & 0xFF;
    }

    /**
     * Below half, white or dark grey fades out as amount grows; from half upward the top-bar text
     * color fades in. Example: 0.2 gives alpha 255 - 51 = 204, and 0.8 gives alpha 204 on the text
     * color. Near the switch both sides are about half opaque: 0.49 gives 131 and 0.5 gives 127.
     */
    public final int fadedColor(float amount, boolean topBarBkgColor)
    {
        if (amount < 0.5f) {
            if (topBarBkgColor) {
                return Color.argb(255 - (int)(amount * 255), 255, 255, 255);
            }
            return Color.argb(255 - (int)(amount * 255), darkGreyRed,darkGreyGreen, darkGreyBlue);
        }
        return Color.argb((int)(amount * 255), topBarTextRed, topBarTextGreen, topBarTextBlue);
    }
}
