/*
 * Funnels app analytics into Firebase Analytics: event helpers fill a parameter bundle, mostly
 * through AnalyticsEventBuilder, and hand it to logEvent2, while the user-property setters and
 * logViewItemWithDetails talk to the analytics instance directly. Every path that sends data first
 * casts the application context to BaseApplication, then reads the firebaseAnalytics field of
 * MtripApplication; when that field is null the event or property is dropped without error.
 * toScreenName is a pure string helper that maps class names to short screen names.
 */
package app.util5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velbevik.MtripApplication;

import app.analytics.AnalyticsEventBuilder;

/**
 * Sends analytics events to Firebase Analytics.
 */
public abstract class AnalyticsLogger {

	/**
	 * Records a share with the tab as content type and a fixed email mode; the plan id goes in as
	 * an int item id, and the bundle goes through logEvent2 as a SHARE event.
	 */
	public static void logShare(final Context context, final int plan_id, final String tab) {
		AnalyticsEventBuilder builder = new AnalyticsEventBuilder();

		// log "content_type" (the shared content)
		builder.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tab);
		// log "mode"
		builder.putString("mode", "email");
		// log the item id
		builder.putInt(plan_id, FirebaseAnalytics.Param.ITEM_ID);

		AnalyticsLogger.logEvent2(context, FirebaseAnalytics.Event.SHARE, builder.bundle);
	}

	/**
	 * Sends the same item id, fixed article category and tab name as logViewItemList, but routes
	 * through logViewItem, so the event name is VIEW_ITEM.
	 */
	public static void logItemView(final Context context, int plan_id, final String aTabName) {
		AnalyticsEventBuilder builder = new AnalyticsEventBuilder();

		builder.putInt(plan_id, FirebaseAnalytics.Param.ITEM_ID);
		builder.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "article");
		builder.putString(FirebaseAnalytics.Param.ITEM_NAME, aTabName);
		AnalyticsLogger.logViewItem(context, builder.bundle);
	}


	public static void logViewItemList(final Context context, int plan_id, final String aTabName) {
		AnalyticsEventBuilder builder = new AnalyticsEventBuilder();

		builder.putInt(plan_id, FirebaseAnalytics.Param.ITEM_ID);
		builder.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "article");
		builder.putString(FirebaseAnalytics.Param.ITEM_NAME, aTabName);
		AnalyticsLogger.logEvent2(context, FirebaseAnalytics.Event.VIEW_ITEM_LIST, builder.bundle);
	}

	/////////////////// ANALYTICS APP ///////////////////////////

	/**
	 * Check that the application is a BaseApplication, if a context is given.
	 */
	public static void checkApplication(final Context context) {
		// A null context skips the check; otherwise the cast throws ClassCastException when the
		// application object is not a BaseApplication, and getClass only gives the cast result a
		// use.
		if (context != null) {
			((BaseApplication) context.getApplicationContext()).getClass();
		}
	}

	/**
	 * Check that the application is a BaseApplication.
	 */
	public static void requireApplication(final Context context) {
		((BaseApplication) context.getApplicationContext()).getClass();
	}


	/**
	 * Log an event to FirebaseAnalytics, if it is available.
	 */
	public static void logEvent2(final Context context, String eventName, Bundle params) {
		// The check runs before the cast to MtripApplication; a null context fails here with
		// NullPointerException, and a null analytics field means the event is dropped silently.
		requireApplication(context);
		FirebaseAnalytics analytics = ((MtripApplication) context.getApplicationContext()).firebaseAnalytics;
		if (analytics != null) {
			analytics.logEvent(eventName, params);
		}
	}

	/** Sends an item creation event. */
	public static void logCreateItem(final Context context, Bundle params) {
		logEvent2(context, "create_item", params);
	}

	/** Sends an other event. */
	public static void logOther(final Context context, Bundle params) {
		logEvent2(context, "other", params);
	}

	/** Sends an item view event. */
	public static void logViewItem(final Context context, Bundle params) {
		logEvent2(context, FirebaseAnalytics.Event.VIEW_ITEM, params);
	}

	/**
	 * Unlike logItemView, the id is stored as a string, and the bundle is only built when
	 * analytics is available.
	 */
	public static void logViewItemWithDetails(final String id, final String name, final String category, final Context context) {
		requireApplication(context);
		FirebaseAnalytics analytics = ((MtripApplication) context.getApplicationContext()).firebaseAnalytics;
		if (analytics != null) {
			AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
			builder.putString(FirebaseAnalytics.Param.ITEM_ID, id);
			builder.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
			builder.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
			analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, builder.bundle);
		}
	}

	/** Create a screen view event. */
	public static void logScreenView(final String screenName, final String screenClassName, final Activity activity) {
		// The activity's application context is used both for the check and for logEvent2, which
		// repeats the check.
		final Context context = activity.getApplicationContext();
		requireApplication(context);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
		params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClassName);
		logEvent2(context, FirebaseAnalytics.Event.SCREEN_VIEW, params);
	}

	/** The account group ID user property (cleared for values below 1) */
	public static void setAccountGroupId(int groupId, Context context) {
		requireApplication(context);
		FirebaseAnalytics analytics = ((MtripApplication) context.getApplicationContext()).firebaseAnalytics;

		if (analytics == null)
			return;

		// Values of 0 or below clear the property by passing null; for example 0 clears it and 42
		// stores the string 42.
		if (groupId < 1) {
			analytics.setUserProperty("account_group_id", null);
		}
		else {
			analytics.setUserProperty("account_group_id", String.valueOf(groupId));
		}
	}

	/** The account group name user property (cleared for a blank name) */
	public static void setAccountGroupName(Context context, final String name) {
		requireApplication(context);
		FirebaseAnalytics analytics = ((MtripApplication) context.getApplicationContext()).firebaseAnalytics;
		if (analytics == null)
			return;
		// A blank name, as judged by AppUtils.isBlank, clears the property instead of storing it.
		analytics.setUserProperty("account_group_name", AppUtils.isBlank(name) ? null : name);
	}

	/**
	 * Sets the user ID property.
	 */
	public static void setUserId(Context context, String id) {
		requireApplication(context);
		FirebaseAnalytics analytics = ((MtripApplication) context.getApplicationContext()).firebaseAnalytics;
		if (analytics != null) {
			analytics.setUserId(id);
		}
	}

	/**
	 * The web and login tests ignore case and take priority over all stripping, so a name
	 * containing both becomes WebView. Otherwise the fragments are removed in the order written,
	 * and Guide and More lose only their first occurrence. For example GuideMapActivity loses
	 * Guide, then Activity, giving Map, and AugmentedRealityActivity becomes Augmented Reality.
	 */
	public static String toScreenName(String name) {
		if (name.toLowerCase().contains("web"))
			return "WebView";
		if (name.toLowerCase().contains("login"))
			return "Login";
		return name.replace("Luxe", "").replace("DialogFragment", "").replace("Dialog", "").replaceFirst("Guide", "").replaceFirst("More", "")
				.replace("OnlyActivity", "").replace("ListActivity", "").replace("Activity", "").replace("Base", "").replace("PanelListActivity", "")
				.replace("AugmentedReality", "Augmented Reality");
	}
}
