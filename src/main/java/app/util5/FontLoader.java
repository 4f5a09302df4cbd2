/*
 * Loads typefaces from the app's fonts asset folder. Generic loads go through a static cache keyed
 * by file name, and a theme can name its font file through a styled attribute; each fixed icon
 * font has its own lazily filled static field.
 */
package app.util5;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.alivetravel.app.R;

import java.util.HashMap;

/**
 * Font loader
 *
 */
public abstract class FontLoader {
	public static Typeface appTypeface;
	public static Typeface subjectsTypeface;
	public static Typeface climaconsTypeface;
	public static Typeface ancillariesTypeface;
	public static Typeface expensesTypeface;

	public static Typeface defaultTypeface;
	public static Typeface extraTypeface1;
	public static Typeface extraTypeface2;

	public static final HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

	/**
	 * A cache hit returns at once; on a miss the font is created from fonts/ plus the name and
	 * then cached, while a failure falls back to Typeface.DEFAULT without caching, so the next
	 * call tries again.
	 */
	public static Typeface loadFromAssets(final Context context, final String fontFileName) {
		try {
			Typeface typeface = typefaceCache.get(fontFileName);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);

				typefaceCache.put(fontFileName, typeface);
			}

			return typeface;
		}
		catch (Exception ignored) {
		}

		return Typeface.DEFAULT;
	}

	/**
	 * Reads the fontFileName attribute from the given theme style; the finally block recycles the
	 * TypedArray on both the success path and the fallback path.
	 */
	public static Typeface loadThemeTypeface(final int theme, final Context context) {
		TypedArray fontId = null;

		try {
			fontId = context.obtainStyledAttributes(theme, new int[ ] { R.attr.fontFileName });
			return loadFromAssets(context, fontId.getString(0));
		}
		catch (Exception ignored) {
			return Typeface.DEFAULT;
		}
		finally {
			if (fontId != null) {
				fontId.recycle();
			}
		}
	}

	public static Typeface getAncillariesTypeface(final Context context) {
		// A failed load leaves the field null, so this returns null and retries on the next call;
		// the other fixed-font getters behave the same, except getClimaconsTypeface.
		if (ancillariesTypeface == null) {
			try {
				ancillariesTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mtrip-ancillaries.ttf");
			}
			catch (Exception e) {
			}
		}
		return ancillariesTypeface;
	}

	public static Typeface getExpensesTypeface(final Context context) {
		if (expensesTypeface == null) {
			try {
				expensesTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/expenses.ttf");
			}
			catch (Exception e) {
			}
		}
		return expensesTypeface;
	}

	public static Typeface getAppTypeface(final Context context) {
		if (appTypeface == null) {
			try {
				appTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mtrip.ttf");
			}
			catch (Exception ignored) {
			}
		}
		return appTypeface;
	}

	public static Typeface getSubjectsTypeface(final Context context) {
		if (subjectsTypeface == null) {
			try {
				subjectsTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mtrip-subjects.ttf");
			}
			catch (Exception e) {
			}
		}
		return subjectsTypeface;
	}

	public static Typeface getClimaconsTypeface(final Context context) {
		if (climaconsTypeface == null) {
			try {
				climaconsTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Climacons.ttf");
			}
			catch (Exception e) {
				// Unlike the other getters, a failure stores Typeface.DEFAULT, so later calls
				// never retry the asset.
				climaconsTypeface = Typeface.DEFAULT;
			}
		}
		return climaconsTypeface;
	}
}
