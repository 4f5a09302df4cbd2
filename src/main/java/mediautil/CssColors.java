package mediautil;

import android.graphics.Color;

public final class CssColors {
    private CssColors() {
    }

    /** Reads #rgb, #rrggbb, #rrggbbaa, rgb(r,g,b), rgba(r,g,b,a) or a colour name. */
    public static int parseCssColor(String value, boolean alphaLast) {
        String color = value.replace(" ", "").toLowerCase(java.util.Locale.US);
        if (color.startsWith("#")) {
            String hex = color.substring(1);
            if (hex.length() == 3) {
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            if (hex.length() == 6) {
                return (int) (Long.parseLong(hex, 16) | 0xFF000000L);
            }
            if (hex.length() == 8) {
                long rgba = Long.parseLong(hex, 16);
                return alphaLast ? (int) ((rgba >>> 8) | ((rgba & 0xFF) << 24)) : (int) rgba;
            }
            throw new IllegalArgumentException();
        }
        if (color.startsWith("rgba(") || color.startsWith("rgb(")) {
            String[] parts = color.substring(color.indexOf('(') + 1, color.lastIndexOf(')')).split(",");
            int alpha = 255;
            if (parts.length == 4) {
                alpha = alphaLast ? (int) (Float.parseFloat(parts[3]) * 255) : Integer.parseInt(parts[3]);
            }
            return Color.argb(alpha, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        }
        return Color.parseColor(color);
    }
}
