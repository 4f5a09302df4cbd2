/*
 * Captures a one-time snapshot of the device: an OS and model description string, a tablet guess,
 * floored screen size and density, keyboard presence, orientation and a density-scaled icon size,
 * shared through a lazily created static instance. It also holds a per-install identifier that is
 * read from shared preferences, created and saved when missing, and then cached in a static field.
 */
package app.util5;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;



public final class DeviceInfo {

	public final String  userAgent;
	public final float   density;
	public final int     screenHeight;
	public final int     screenWidth;
	public final boolean isTablet;
	public final boolean hasKeyboard;
	public final int     orientation;
	public final int     defaultIconSize;

	public DeviceInfo(final Context context) {
		userAgent = " OS Version: " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.INCREMENTAL + ")" + "  OS API Level: " + android.os.Build.VERSION.SDK_INT + " Device: " + android.os
				.Build.DEVICE + " Model (Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";

		Resources resources = context.getResources();
		boolean is7InchTablet = false;
		if (resources != null) {
			try {
				int densityDPI = resources.getDisplayMetrics().densityDpi;
				// True at high density or above; otherwise true only when the device is not
				// low-density with a small layout and has either a large layout or more than 480
				// pixels of width. Any exception keeps the value false.
				is7InchTablet = densityDPI >= DisplayMetrics.DENSITY_HIGH
						|| !(densityDPI == DisplayMetrics.DENSITY_LOW
						&& ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL))
						&& (((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
						|| resources.getDisplayMetrics().widthPixels > 480);
			}
			catch (Exception ex) {
			}
		}
		isTablet = is7InchTablet;

		final DisplayMetrics displayMetrics = app.util3.AppUtils.getWindowDisplayMetrics(context);
		// Floors apply, so a window 480 wide and 720 high reports width 700 and height 1000.
		screenHeight = Math.max(1000, displayMetrics.heightPixels);
		screenWidth = Math.max(700, displayMetrics.widthPixels);
		density = Math.max(1.0f, displayMetrics.density);
		hasKeyboard = resources != null && resources.getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
		orientation = resources.getConfiguration().orientation;

		// For example a density of 2.0 gives 300; density is at least 1.0, so the size is at least
		// 150.
		defaultIconSize = (int) (density * 150f);
	}


	/* singleton */

	public static DeviceInfo INSTANCE;

	/**
	 * The first call's context builds the instance; later calls return it unchanged, whatever
	 * context they pass.
	 */
	public static DeviceInfo getInstance(final Context context) {
		if (INSTANCE == null) {
			INSTANCE = new DeviceInfo(context);
		}

		return INSTANCE;
	}


	/* notification ID */

	public static String cachedNotificationId;

	public static String getNotificationId(final Context context) {
		if (cachedNotificationId == null) {
			SharedPreferences prefs = context.getSharedPreferences("flight_notification_click", Context.MODE_PRIVATE);
			cachedNotificationId = prefs.getString("RECEIVER_FLIGHT_NOTIFICATION_ID", null);
			// A missing or blank stored id is replaced by a fresh UUID and written back with
			// apply, so later launches reuse it.
			if (AppUtils.isBlank(cachedNotificationId)) {
				cachedNotificationId = AppUtils.randomUuid();
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("RECEIVER_FLIGHT_NOTIFICATION_ID", cachedNotificationId);
				edit.apply();
			}
		}

		return cachedNotificationId;
	}
}
