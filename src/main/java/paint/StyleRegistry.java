package paint;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import drawing.FontFamily;
import drawing.FontStyle;
import drawing.LineCap;

/**
 * The paints of the map style, made once per distinct set of values and shared. Categories: 0
 * area fill, 1 area stroke, 2 text, 3 text outline, 5 circle fill, 6 circle stroke, 7 path text,
 * 8 path text outline. Also holds the tag key ids and the label text of each key id.
 */
public final class StyleRegistry {
    private static StyleRegistry instance;

    public final Object keyIds = new SparseIntArray();
    public final SparseArray<String> names = new SparseArray<>();
    private final HashMap<String, StyleEntry> entries = new HashMap<>();
    private final List<StyleEntry> byId = new ArrayList<>();

    public static synchronized StyleRegistry getInstance() {
        if (instance == null) {
            instance = new StyleRegistry();
        }
        return instance;
    }

    public String getName(int keyId) {
        return names.get(keyId);
    }

    public synchronized Paint getPaint(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id).paint : null;
    }

    public synchronized StyleEntry getEntry(int category, int color) {
        String key = category + "|" + color;
        StyleEntry entry = entries.get(key);
        if (entry == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(isStroke(category) ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setColor(color);
            entry = add(key, paint);
        }
        return entry;
    }

    public synchronized StyleEntry getCircleEntry(int category, float radius, boolean scaleRadius, int fill, int stroke,
                                                  float strokeWidth) {
        String key = category + "|" + radius + "|" + scaleRadius + "|" + fill + "|" + stroke + "|" + strokeWidth;
        StyleEntry entry = entries.get(key);
        if (entry == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (isStroke(category)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(stroke);
                paint.setStrokeWidth(strokeWidth);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill);
            }
            entry = add(key, paint);
        }
        return entry;
    }

    public synchronized StyleEntry getDashEntry(float strokeWidth, int stroke, float[] dashArray, LineCap lineCap) {
        String key = "dash|" + strokeWidth + "|" + stroke + "|" + Arrays.toString(dashArray) + "|" + lineCap;
        StyleEntry entry = entries.get(key);
        if (entry == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(stroke);
            paint.setStrokeWidth(strokeWidth);
            if (dashArray != null && dashArray.length >= 2) {
                paint.setPathEffect(new DashPathEffect(dashArray, 0.0f));
            }
            if (lineCap != null) {
                paint.setStrokeCap(Paint.Cap.valueOf(lineCap.name()));
            }
            entry = add(key, paint);
        }
        return entry;
    }

    public synchronized StyleEntry getTextEntry(int category, FontFamily fontFamily, FontStyle fontStyle, int fill, int stroke,
                                                float strokeWidth) {
        String key = category + "|" + fontFamily + "|" + fontStyle + "|" + fill + "|" + stroke + "|" + strokeWidth;
        StyleEntry entry = entries.get(key);
        if (entry == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.create(typefaceOf(fontFamily), styleOf(fontStyle)));
            if (isStroke(category)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(stroke);
                paint.setStrokeWidth(strokeWidth);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill);
            }
            entry = add(key, paint);
        }
        return entry;
    }

    public StyleEntry getPathEntry(int category, FontFamily fontFamily, FontStyle fontStyle, int fill, int stroke,
                                   float strokeWidth) {
        return getTextEntry(category, fontFamily, fontStyle, fill, stroke, strokeWidth);
    }

    private StyleEntry add(String key, Paint paint) {
        StyleEntry entry = new StyleEntry(byId.size(), paint);
        byId.add(entry);
        entries.put(key, entry);
        return entry;
    }

    private static boolean isStroke(int category) {
        return category == 1 || category == 3 || category == 6 || category == 8;
    }

    private static Typeface typefaceOf(FontFamily fontFamily) {
        if (fontFamily == null) {
            return Typeface.DEFAULT;
        }
        switch (fontFamily) {
            case DEFAULT_BOLD:
                return Typeface.DEFAULT_BOLD;
            case MONOSPACE:
                return Typeface.MONOSPACE;
            case SANS_SERIF:
                return Typeface.SANS_SERIF;
            case SERIF:
                return Typeface.SERIF;
            default:
                return Typeface.DEFAULT;
        }
    }

    private static int styleOf(FontStyle fontStyle) {
        if (fontStyle == null) {
            return Typeface.NORMAL;
        }
        switch (fontStyle) {
            case BOLD:
                return Typeface.BOLD;
            case BOLD_ITALIC:
                return Typeface.BOLD_ITALIC;
            case ITALIC:
                return Typeface.ITALIC;
            default:
                return Typeface.NORMAL;
        }
    }
}
