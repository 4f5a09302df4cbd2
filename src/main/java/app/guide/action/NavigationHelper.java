/*
 * Static helpers that move the user between screens and out to other apps. Many entry points first
 * check that the activity is still usable, then start an activity, swap a fragment in
 * searchContentVG, or hand a URL to another app, a chooser or a Custom Tab, falling back step by
 * step when a launch throws. Screen launches go through startActivityOfClass and
 * launchActivityClearTop, which set no-animation and clear-top flags, optionally finish the
 * caller, and require that caller to be an Activity. Route and map-mode choices are written to
 * UserPrefs before a map screen opens, and buildDeviceInfo assembles a plain-text report of
 * device, network, storage and install details.
 */
package app.guide.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spanned;

import androidx.camera.core.impl.BaseTask;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.GuideContainerSplashScreenActivity;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;
import com.velbevik.view.map.explorer.ExplorerMapActivity;
import com.velbevik.view.map.navigation.NavigationMapActivity;
import com.velbevik.view.search.SearchFragment;
import com.velbevik.view.web.InfoTabWebViewActivity;

import app.compat3.CategoryTabHelper;
import app.config.ImageUrls;
import app.device.DeviceUtils;
import app.dialog2.UserMessageDialog;
import app.dispatch.WebOnlyDialog;
import app.executor2.BackgroundExecutor;
import geo.GeoPoint;
import app.locale.UserPrefs;
import app.net.http.ApiClient;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import app.util5.AppSettings;
import app.util5.AppUtils;
import itinerary.model.ExtraInfoType;
import itinerary.model.MapMode;
import daltato.DaltaToFragment;
import search.SearchStreetFragment;

import java.io.File;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

/**
 * Navigation helpers
 */
public abstract class NavigationHelper
{
	// ---------------------------------------------------------------------------------------------
	// Url Actions

	public static void openUrl(FragmentActivity activity, String url)
	{
		// A null or blank url is dropped before any activity check.
		if (AppUtils.isBlank(url)) return;

		if (TravelUtils.isActivityDestroyed(activity)) return;

		// launch the app if installed, otherwise open the store page
		if (DeviceUtils.isAppInstalled(activity.getApplicationContext(), url))
		{
			// The url string is passed as the app identifier to both the installed check and the
			// launch or store call.
			AppUtils.launchApp(activity, url);
		}
		else
		{
			AppUtils.openPlayStore(activity, url);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Other Actions

	public static void saveRouteSettings(int endPoiID, boolean isGeolocation, int startPoiID, GeoPoint geoPoint, MapMode mapMode, FragmentActivity activity)
	{
		// Returns before any preference is written, so a destroyed activity leaves the saved route
		// settings unchanged.
		if (TravelUtils.isActivityDestroyed(activity)) return;
		Context context = activity.getApplicationContext();

		UserPrefs.setEndPoiId(endPoiID, context);
		BaseTask prefs = UserPrefs.getInstance(context);
		// getInstance is called, and its result discarded, before the static category is read, so
		// the key suffix is read after that call.
		CategoryTabHelper.getInstance(context);
		// The geolocation flag is stored per category, under IS_GEO_LOC followed by the current
		// category value.
		prefs.putBoolean("IS_GEO_LOC" + CategoryTabHelper.category, isGeolocation);

		// mapMode and geoPoint are dereferenced with no null check, so a null for either throws
		// NullPointerException.
		UserPrefs.setMapMode(mapMode.id, context);
		// Coordinates are narrowed to float before storage, so any precision beyond what a float
		// holds is lost.
		UserPrefs.setStartLat((float) geoPoint.latitude, context);
		UserPrefs.setStartLon((float) geoPoint.longitude, context);

		UserPrefs.getInstance(context).removeKey("KEY_ROUTE_MODIFY_BY_USER");

		BaseTask startPrefs = UserPrefs.getInstance(context);
		CategoryTabHelper.getInstance(context);
		// Here the int value comes before the key, the reverse of putBoolean's argument order
		// above.
		startPrefs.putInt(startPoiID, "start_poi_id" + CategoryTabHelper.category);

		//notif
		UserPrefs.setNotifSent(context, false);

		// Set on user prefs
		UserPrefs.setMapMode(mapMode.id, activity.getApplicationContext());

		// save is false because the mode was already written above. openMapMode then starts
		// NavigationMapActivity for ROUTE or ExplorerMapActivity otherwise, finishing this
		// activity.
		openMapMode(mapMode, false, activity);
	}

	public static void scheduleTask(Activity activity)
	{
		if (TravelUtils.isActivityUnavailable(activity)) return;

		// The task is given the activity and 0 and queued on the render executor; nothing here
		// waits for it.
		BackgroundExecutor.runOnRender(new ItineraryNavigationTask(activity, 0));
	}

	public static void openSplashScreen(Activity activity)
	{
		if (TravelUtils.isActivityUnavailable(activity)) return;

		// finish is true, so the calling activity is finished after the splash screen starts.
		startActivityOfClass(activity, GuideContainerSplashScreenActivity.class, true);
	}

	public static void openItinerary(Activity activity, boolean finish)
	{
		if (TravelUtils.isActivityUnavailable(activity)) return;

		// A missing IS_MAP_MODE reads as false and chooses ItineraryActivity.start; only a stored
		// true opens ItineraryMapActivity.
		if (UserPrefs.getInstance(activity).getBoolean("IS_MAP_MODE", false))
		{
			if (!TravelUtils.isActivityUnavailable(activity))
			{
				startActivityOfClass(activity, ItineraryMapActivity.class, finish);
			}
		}
		else
		{
			ItineraryActivity.start(activity, finish);
		}
	}

	public static void openMapMode(MapMode mapMode, boolean save, Activity activity)
	{
		if (TravelUtils.isActivityUnavailable(activity)) return;

		// The mode is saved only when save is true and mapMode is non-null.
		if (save && (mapMode != null))
		{
			UserPrefs.setMapMode(mapMode.id, activity.getApplicationContext());
		}

		// Any mode other than ROUTE, including null, opens ExplorerMapActivity, and both branches
		// finish the calling activity.
		if (mapMode == MapMode.ROUTE)
		{
			if (!TravelUtils.isActivityUnavailable(activity))
			{
				startActivityOfClass(activity, NavigationMapActivity.class, true);
			}
		}
		else
		{
			if (!TravelUtils.isActivityUnavailable(activity))
			{
				startActivityOfClass(activity, ExplorerMapActivity.class, true);
			}
		}
	}

	public static void openWebView(String title, String url, String body, FragmentActivity activity)
	{
		if (TravelUtils.isActivityUnavailable(activity)) return;

		Intent intent = new Intent(activity.getApplicationContext(), InfoTabWebViewActivity.class);
		// Body, url and title go in as given, null included, while the remaining extras are fixed
		// values.
		intent.putExtra("data_web_view_key", body);
		intent.putExtra("url_web_view_key", url);
		intent.putExtra("title_key", title);
		intent.putExtra("KW_VIEW_BKG", Color.WHITE);
		intent.putExtra("is_load_web_view_key", false);
		intent.putExtra("show_best_app", false);
		// finish is true, so the calling activity is finished and CLEAR_TOP applies to the new
		// screen.
		launchActivityClearTop(activity, intent, true);
	}

	public static void openExplorationMap(Activity activity)
	{
		if (TravelUtils.isActivityUnavailable(activity)) return;

		// EXPLORATION is the fallback when no mode has been stored for the current category.
		int defaultMode = MapMode.EXPLORATION.id;
		BaseTask prefs = UserPrefs.getInstance(activity);
		CategoryTabHelper.getInstance(activity);
		// As with putInt, the default comes before the key in getInt.
		int mapMode = prefs.getInt(defaultMode, "com.velbevik.map.mode2" + CategoryTabHelper.category);
		openMapMode(MapMode.valueOf(mapMode), false, activity);
	}

	public static void openLinkExternally(FragmentActivity activity, String url)
	{
		if (TravelUtils.isActivityDestroyed(activity)) return;

		// Only valid http URLs continue; anything else returns silently.
		if (!AppUtils.isValidHttpUrl(url)) return;

		// note: check if there is a maps url to handle
		if (openMapsUrl(activity, url)) return;

		// external web browser
		try
		{
			// do not open external offline
			if (!TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, activity)) return;

			// Reached only when the network check passes; when it fails, the method returns with
			// no fallback or dialog.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// If startActivity throws, the catch tries TravelUtils.startViewIntent with the same
			// URI.
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			try
			{
				Uri uri = Uri.parse(url);
				TravelUtils.startViewIntent(Intent.ACTION_VIEW, uri, activity);
			}
			catch (Exception ex)
			{
				// Last resort when both launch attempts throw: a dialog is shown with the url.
				WebOnlyDialog.showWebOnlyDialog(activity.getSupportFragmentManager(), url);
			}
		}
	}

	public static boolean openMapsUrl(FragmentActivity activity, String url)
	{
		if (TravelUtils.isActivityDestroyed(activity)) return false;

		// stringOrDefault turns a null url into an empty string, which matches no prefix, so a
		// null url yields false.
		if (AppUtils.stringOrDefault(url, "").startsWith("https://maps.google.com/maps") ||
				AppUtils.stringOrDefault(url, "").startsWith("https://goo.gl/maps") ||
				AppUtils.stringOrDefault(url, "").startsWith("https://www.google.com/maps") ||
				AppUtils.stringOrDefault(url, "").startsWith("https://www.google.com/maps/dir/?api=1") ||
				AppUtils.stringOrDefault(url, "").startsWith("https://www.google.com/maps/search/?api=1&query="))
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Shows a chooser titled with the Directions string, so the user picks which app
				// opens the link.
				activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.Directions)));
				return true;
			}
			catch (Exception e)
			{
			}

			// Reached only if starting the chooser threw, and true is returned only when the
			// custom tab opens.
			if (openCustomTabUrl(activity, url)) return true;
		}

		// False covers both non-maps URLs and maps URLs that neither the chooser nor a custom tab
		// could open.
		return false;
	}

	public static void showSearch(FragmentManager fragmentManager)
	{
		SearchFragment fragment = new SearchFragment();
		androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.searchContentVG, fragment, SearchFragment.class.getName());
		// Added to the back stack so that handleBackStack can pop the search screen.
		transaction.addToBackStack(null);
		transaction.commit();
		// Runs the commit at once, so the fragment is attached when this method returns.
		fragmentManager.executePendingTransactions();
	}

	public static void showSearchContent(String content, FragmentManager fragmentManager, Context context)
	{
		androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

		// The feature flag picks the fragment class, and both fragments receive the same msg and
		// K_I_D_M arguments in the same container.
		if (AppSettings.isFeatureEnabled(context))
		{
			SearchStreetFragment fragment = new SearchStreetFragment();
			Bundle bundle = new Bundle();
			bundle.putString("msg", content);
			bundle.putBoolean("K_I_D_M", false);
			fragment.setArguments(bundle);

			transaction.replace(R.id.searchContentVG, fragment, SearchStreetFragment.class.getName());
		}
		else
		{
			DaltaToFragment fragment = new DaltaToFragment();
			Bundle bundle = new Bundle();
			bundle.putString("msg", content);
			bundle.putBoolean("K_I_D_M", false);
			fragment.setArguments(bundle);

			transaction.replace(R.id.searchContentVG, fragment, DaltaToFragment.class.getName());
		}
		transaction.addToBackStack(null);
		transaction.commit();
		fragmentManager.executePendingTransactions();
	}

	public static boolean handleBackStack(FragmentManager fm, FragmentActivity activity)
	{
		int i = fm.getBackStackEntryCount();

		// Returns false after popping to signal that the back press was handled here, and true
		// when the stack is empty so the caller handles it.
		if (i > 0)
		{
			// popBackStack is asynchronous, so the entry may still be present right after this
			// call.
			fm.popBackStack();
			DeviceUtils.hideKeyboardFromFocus(activity);
			return false;
		}
		return true;
	}

	public static void showPoiDetail(String title, String itineraryExtraBody, ExtraInfoType extraInfoType, int extraInfoTypeRes, FragmentManager fragmentManager)
	{
		Spanned sp = AppUtils.htmlToSpanned(itineraryExtraBody, false, null, null);
		// A null result from htmlToSpanned becomes an empty body rather than the text null.
		String body = sp == null ? "" : sp.toString();
		UserMessageDialog.showMessageDialog(extraInfoType.id, title, body, extraInfoTypeRes, fragmentManager);
	}

	public static void launchActivityClearTop(Context context, Intent intent, boolean finish)
	{
		try
		{
			// setFlags replaces any flags already on the intent, so it must run before addFlags or
			// CLEAR_TOP would be wiped.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		}
		catch (NumberFormatException ie)
		{
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		try
		{
			// A NoClassDefFoundError from the start is swallowed, so finishing and the transition
			// override still run.
			context.startActivity(intent);
		}
		catch (NoClassDefFoundError noClassDefFoundError)
		{
		}

		// context must be an Activity, otherwise this cast throws ClassCastException even when the
		// start succeeded.
		Activity activity = (Activity) context;
		if (finish) activity.finish();
		// Zero enter and exit animations, matching the NO_ANIMATION flag.
		activity.overridePendingTransition(0, 0);
	}

	public static void startActivityOfClass(Context context, Class clazz, boolean finish)
	{
		// The intent is built from the application context but started from the given context.
		Intent intent = new Intent(context.getApplicationContext(), clazz);
		launchActivityClearTop(context, intent, finish);
	}

	public static String buildDeviceInfo(Context context)
	{
		String content = "\nMy devices information : \n \nSystem version : " + Build.VERSION.RELEASE + "(" + Build.VERSION.INCREMENTAL + ")" +
				"\nAndroid version : " + Build.VERSION.SDK_INT +
				"\nDevice info : " + Build.DEVICE + "/" + Build.MODEL + " (" + Build.PRODUCT + ")" +
				"\nWIFI Status : ";

		NetworkCapabilities networkCapabilities = null;
		try
		{
			ConnectivityManager connectivityManager = DeviceUtils.getConnectivityManager(context);
			if (connectivityManager != null)
			{
				Network activeNetwork = connectivityManager.getActiveNetwork();
				if (activeNetwork != null)
				{
					networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
				}
			}
		}
		catch (Exception e)
		{
			// Ignore
		}

		// WIFI reads ON only when an active network exists and reports Wi-Fi transport; a missing
		// manager or network, or any exception, gives OFF.
		boolean wifiStatus = ((networkCapabilities != null) ? networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) : false);
		content += wifiStatus ? " ON " : " OFF ";

		content += "\nConnection status : ";

		boolean NetworkAvailable = DeviceUtils.isNetworkAvailable(context);
		content += NetworkAvailable ? " ON " : " OFF ";

		content += "\nInternet access : ";
		// Connection status and Internet access come from two separate checks and may differ.
		boolean internet = ApiClient.isOnline(context);
		content += internet ? " ON " : " OFF ";

		content += "\nInternal memory free : ";
		// Check free space
		File rootDir = Environment.getDataDirectory();
		StatFs rootStats = new StatFs(rootDir.getPath());
		long rootBlockSize = rootStats.getBlockSizeLong();
		long rootBlockAvailable = rootStats.getAvailableBlocksLong();
		// Free bytes are block size times available blocks; for example, 4096 × 1,000,000 gives
		// 4,096,000,000 bytes before formatting.
		content += AppUtils.formatFileSize(rootBlockSize * rootBlockAvailable);

		content += "\nExternal memory free : ";
		File cardDir = Environment.getExternalStorageDirectory();
		StatFs cardStats = new StatFs(cardDir.getPath());
		long cardBlockSize = cardStats.getBlockSizeLong();
		// External space counts free blocks rather than available blocks, unlike the internal
		// figure above.
		long cardBlockAvailable = cardStats.getFreeBlocksLong();
		content += AppUtils.formatFileSize(cardBlockSize * cardBlockAvailable);

		content += "\n\nApplication info : \n";
		// One formatter serves both the local and the UTC timestamps, so they differ only by the
		// zone offset.
		DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy  HH:mm:ss", ImageUrls.locale);
		content += "\nDate : " + LocalDateTime.now().format(dateFormat);
		content += "\nDate (GMT) : " + OffsetDateTime.now(ZoneOffset.UTC).format(dateFormat);

		try
		{
			// If the package lookup fails, the version and install dates are left out and the
			// report is still returned.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			content += "\nVersion : " + packageInfo.versionName;
			content += "\nFDate : " + DeviceUtils.toLocalDateTime(packageInfo.firstInstallTime).format(dateFormat);
			content += "\nUDate : " + DeviceUtils.toLocalDateTime(packageInfo.lastUpdateTime).format(dateFormat);
		}
		catch (Exception e)
		{
			// Ignore
		}

		return content;
	}

	public static boolean openCustomTabUrl(Context context, String url)
	{
		if (AppUtils.isBlank(url)) return false;

		try
		{
			// Uri.parse errors and any exception from openCustomTab give false.
			return openCustomTab(context, Uri.parse(url));
		}
		catch (Exception e)
		{
		}

		return false;
	}

	public static boolean openCustomTab(Context context, Uri uri)
	{
		// A null context returns false before any intent is built.
		if (context == null) return false;
		try
		{
			int color = ContextCompat.getColor(context, R.color.mainColor);
			// A Custom Tabs intent: a VIEW intent that carries the (empty) session extra.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Bundle session = new Bundle();
			session.putBinder("android.support.customtabs.extra.SESSION", null);
			intent.putExtras(session);

			intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
			// share state off
			intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 2);
			intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
			intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
			BaseBundle defaultColorSchemeParams = new Bundle();
			// The primary toolbar color is forced fully opaque, so 0x00336699 becomes 0xff336699,
			// while the secondary color is used as read.
			defaultColorSchemeParams.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", 0xff000000 | color);
			defaultColorSchemeParams.putInt("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", color);
			// The color keys are merged into the intent's top-level extras, alongside the session
			// extra added earlier.
			intent.putExtras((Bundle) defaultColorSchemeParams);

			intent.setData(uri);
			ContextCompat.startActivity(context, intent, null);

			// True means the start call returned; any exception, such as no app handling the
			// intent, gives false.
			return true;
		}
		catch (Exception e5)
		{
		}

		return (false);
	}
}
