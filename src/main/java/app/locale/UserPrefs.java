/*
 * Singleton user preference store for language and locale, temperature and distance units,
 * per-category map route settings and the sign-out teardown. Language changes go through
 * setLanguage, which writes the code, rebuilds locale and nulls the cached formats in AppSettings
 * and FormatPrefs. Route and map keys are suffixed with CategoryTabHelper's current category, so
 * each tab keeps its own values. logout runs a fixed chain of binding removal, worker
 * cancellation, database pruning and analytics reset, and ends in resetData, which clears session,
 * data-library and local preference entries.
 */
package app.locale;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.dispatch2.TaggedDispatcher;

import app.poi2.Traveler;

import com.alivetravel.app.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velbevik.MtripApplication;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.workers.BaseWorker;

import io.branch.referral.Branch;
import io.grpc.okhttp.internal.f_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.api.TravelApi;
import app.common.CommonUtils;
import app.compat3.CategoryTabHelper;
import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.guide3.LoginViewActions;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AnalyticsLogger;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.SessionStore;

/**
 * The subclass of a {@link androidx.camera.core.impl.BaseTask}.
 */
public final class UserPrefs extends BaseTask {

    public final ArrayList deeplinkSchemes = new ArrayList();

    /**
     * Field initializers, including locale, run after super(...) and before the rest of this body,
     * so locale has already been read by the time the caches are cleared.
     */
    public UserPrefs(Context context) {
        super(context, context.getString(R.string.user_private_pref));
        // Drops any formats built for an earlier locale; FormatPrefs.getIntegerFormat rebuilds
        // them from this instance's locale.
        FormatPrefs formatPrefs = FormatPrefs.getInstance(context);
        formatPrefs.integerFormat = null;
        formatPrefs.decimalFormat = null;
        formatPrefs.distanceFormat = null;

        deeplinkSchemes.addAll(Arrays.asList(
                "mtrip://load_guides", "mtrip://message_agency", "mtrip://guide_documents", "mtrip://agency_info", "concurmobile://",
                "mtrip://booking_options", "mtrip://journal", "mtrip://explore_map", "mtrip://add_voyage_items", "mtrip://about_trip",
                "mtrip://settings", "mtrip://share", "mtrip://share_no_social_network", "mtrip://tour_leader", "mtrip://other_travellers_overview",
                "mtrip://obt", "mtrip://expense", "mtrip://deeplink", "mtrip://contact", "mtrip://import_trip", "mtrip://vcc",
                "mtrip://and_doc", "mtrip://claire_chat", "mtrip://zendesk_chat", "mtrip://zendesk_chat_account", "mtrip://share_voyage",
                "mtrip://certify", "mtrip://book_new_trip", "mtrip://getthere", "mtrip://atriis_sso", "mtrip://umbrella_sso",
                "mtrip://mitel_chat" ));
    }

    public static UserPrefs instance;
    /**
     * The first context builds the single instance, and later calls reuse it whatever context they
     * pass.
     */
    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    /**
     * Values written through the preference codec. No codec is part of this code, so reading one
     * refuses, as TravelDataHelper does for encrypted columns.
     */
    public final String decode(String value) {
        throw new UnsupportedOperationException("encoded value: no codec");
    }

    /** The notification extras and stored messages go through the same codec; see decode. */
    public final String encrypt(String value) {
        throw new UnsupportedOperationException("encoded value: no codec");
    }

    /**
     * Delegates to decode, so it throws UnsupportedOperationException as well; encodeForStorage,
     * decodeExtra and getLocalizedText behave the same way through encrypt or decode.
     */
    public final String decrypt(String value) {
        return decode(value);
    }

    public final String encodeForStorage(String value) {
        return encrypt(value);
    }

    public final String decodeExtra(String value) {
        return decode(value);
    }

    /** A stored notification message, in the user's language; it goes through the same codec. */
    public final String getLocalizedText(String value) {
        return decode(value);
    }

    /** The names some screens use for getInstance and getLocale. */
    public static UserPrefs getPreferences(Context context) {
        return getInstance(context);
    }

    public static Locale getSavedLocale(Context context) {
        return getLocale(context);
    }

    public static Locale getLocale(Context context) {
        // Returns the locale held on the singleton. When that locale is null, it builds a locale
        // for "pt", or for "en" if AppUtils.isBlank reports "pt" as blank.
        Locale locale = getInstance(context).locale;
        if (locale != null) {
            return locale;
        } else if (AppUtils.isBlank("pt")) {
            return CommonUtils.getLocaleForLanguage("en");
        } else {
            return CommonUtils.getLocaleForLanguage("pt");
        }
    }

    public static boolean isCelsius(Context context) {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String usa = Locale.US.getCountry();
        // The default locale's country picks the value passed as the fallback: "US", compared
        // ignoring case, gives false, and any other country, including an empty one, gives true.
        boolean isNotUS = !country.equalsIgnoreCase(usa);

        return getInstance(context).getBoolean("IS_CELSIUS_TEMPERATURE_UNIT", isNotUS);
    }

    public static boolean isAlwaysShowAccommodation(Context context, String day) {
        // The day is appended to the key, so day "3" reads KY_MAP_MODE_ALWAYS_SHOW_ACCOMMODATION3.
        String key = "KY_MAP_MODE_ALWAYS_SHOW_ACCOMMODATION" + day;

        String defVal = "-1";// not set
        String strVal = getInstance(context).l0(key, defVal);
        // Only a stored value that parses to 1 gives true; the "-1" marker for an unset day, "0"
        // or any other value gives false.
        int val = AppUtils.parseIntObject(strVal);
        return val == 1;
    }

    public static boolean isMetric(Context context) {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String usa = Locale.US.getCountry();
        boolean isNotUS = !country.equalsIgnoreCase(usa);

        // Uses the same US-based fallback as isCelsius, but under distance_unit_key.
        return getInstance(context).getBoolean(KEY_DISTANCE_UNIT, isNotUS);
    }

    public static String getLanguageCode(Context context) {
        Locale locale = getLocale(context);
        // Passes "en" to AppUtils.stringOrDefault as the fallback for the locale's language.
        return AppUtils.stringOrDefault(locale.getLanguage(), "en");
    }

    /** The value as JSON text, as the message history stores it; text stays as it is. */
    public final String serialize(Object value) {
        // null comes back as null and a String comes back unchanged; neither one reaches the
        // mapper.
        if (value == null || value instanceof String) {
            return (String) value;
        }
        try {
            return app.database.GuideStore.mapper.writeValueAsString(value);
        } catch (Exception e) {
            // If writing fails, the text falls back to String.valueOf(value) instead of letting
            // the exception propagate.
            return String.valueOf(value);
        }
    }

    public static void setNotifSent(Context context, boolean isSent){
        getInstance(context).putBoolean(KEY_HAS_NOTIF_SENDED, isSent);
    }

    public static int getDirection(Context context) {
        // Keys carry the current category as a suffix, so category "hotels" reads
        // "current_directionhotels"; 0 is passed as the fallback.
        return getInstance(context).getInt(0, KEY_CURRENT_DIRECTION + CategoryTabHelper.getInstance(context).category);
    }

    public static void setDirection(int direction, Context context) {
        // Reads the category at call time, which matches the suffix that getDirection builds.
        String category = CategoryTabHelper.getInstance(context).category;
        getInstance(context).putInt(direction, KEY_CURRENT_DIRECTION + category);
    }

    public static int getEndPoiId(Context context) {
        return getInstance(context).getInt(0, KEY_END_POI_ID + CategoryTabHelper.getInstance(context).category);
    }

    /**
     * Each route edit passes KEY_ROUTE_MODIFY_BY_USER to removeKey before saving its value; setStartLat
     * and setStartLon do the same.
     */
    public static void setEndPoiId(int endPoiId, Context context) {
        getInstance(context).removeKey(KEY_ROUTE_MODIFY_BY_USER);

        String category = CategoryTabHelper.getInstance(context).category;
        // Uses the same suffix scheme as getEndPoiId, so the two methods read and write
        // "end_poi_id" plus the category.
        getInstance(context).putInt(endPoiId, KEY_END_POI_ID + category);
    }

    public static void setSecondBtnChecked(Context context, boolean checked) {
        String category = CategoryTabHelper.getInstance(context).category;
        // The category goes after KEY_IS_SECOND_BTN_CHECKED, which gives one checked state per
        // tab.
        getInstance(context).putBoolean(KEY_IS_SECOND_BTN_CHECKED + category, checked);
    }

    public static void setMapMode(int mode, Context context) {
        String category = CategoryTabHelper.getInstance(context).category;
        setMapModeForKey(context, mode, category);
    }

    public static void setMapModeForKey(Context context, int mode, String category) {
        // A blank category writes nothing, so setMapMode does nothing while no tab category is
        // set.
        if (AppUtils.isBlank(category)) {
            return;
        }
        getInstance(context).putInt(mode, KEY_MAP_MODE + category);
    }

    public static void fetchData(final LoginViewActions act, final FragmentActivity activity) {
        // Returns without scheduling anything when the activity is already destroyed.
        if (TravelUtils.isActivityDestroyed(activity)) {
            return;
        }

        activity.getApplicationContext();

        // The map data work runs as a MapDataTask built from the callbacks, the activity and 0,
        // and is handed to BackgroundExecutor.runOnIo.
        MapDataTask runnable2 = new MapDataTask(act, activity, 0);
        BackgroundExecutor.runOnIo(runnable2);
    }

    public static void setStartLat(float startLat, Context context) {
        // removeKey runs first inside the try. If the category lookup or the write then throws,
        // the modified flag is already gone while the latitude stays unchanged, and the exception
        // is swallowed.
        try {
            getInstance(context).removeKey(KEY_ROUTE_MODIFY_BY_USER);

            String category = CategoryTabHelper.getInstance(context).category;
            getInstance(context).putFloat(KEY_START_LAT + category, startLat);
        } catch (Exception ignored) {
        }
    }

    /**
     * Follows the same steps and error handling as setStartLat, but for the longitude key.
     */
    public static void setStartLon(float startLon, Context context) {
        try {
            getInstance(context).removeKey(KEY_ROUTE_MODIFY_BY_USER);

            String category = CategoryTabHelper.getInstance(context).category;
            getInstance(context).putFloat(KEY_START_LON + category, startLon);
        } catch (Exception ignored) {
        }
    }

    public static void logout(Context context) {
        UserPrefs instance = getInstance(context);
        // The PRO_CP_S flag is written first, before any later step can fail.
        instance.putInt(1, "PRO_CP_S");

        String fcmKey = "UFT_WEROIGER";
        // The binding stored under UFT_WEROIGER decides the branch. When it is blank, a token is
        // requested from Firebase Messaging and its completion goes to a TaggedDispatcher that
        // carries that blank value and 28. Otherwise the binding is deleted through TravelApi.
        final String bindingArn = instance.q0(fcmKey, "");

        if (AppUtils.isBlank(bindingArn)) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(
                            new TaggedDispatcher(context, bindingArn, 28));
        } else {
            TravelApi.deleteBinding(context, bindingArn);
        }

        // A Branch failure is ignored so that the rest of logout still runs.
        try {
            Branch.f(context).l();
        } catch (Exception e) {
        }

        // Workers are cancelled before the database pruning, and scheduleAllWorkers starts them
        // again afterwards.
        BaseWorker.cancelAllWorkers(context);
        TravelDatabase database = TravelDatabase.getInstance(context);
        // Any Throwable here, including an Error, is swallowed so that the remaining teardown
        // still runs.
        try {
            String skuToKeep = KEY_CODE_SKU;

            // Deletes download rows whose zsku differs from "alive_travel_app". Rows for that SKU
            // stay, and so do rows with a NULL zsku, because != yields NULL in SQL.
            String delDownSql = " delete FROM ZDATADOWNLOAD WHERE zsku != ? ";
            String[] delDownSkuIds = new String[]{skuToKeep};
            database.execSqlWithArgs(delDownSql, delDownSkuIds);

            // zvisit is handled before ztrip because its condition selects through the ztrip rows
            // with zuserid=-1, which the next call targets.
            database.executeBoolean("zvisit", "ztrip in (select ztrip.z_pk from ztrip where ztrip.zuserid=-1)");

            database.executeBoolean("ztrip", "zuserid=-1");
        } catch (Throwable ignored) {
        }

        try {
            TravelDatabase.clearTripData(false, database);
        } catch (Exception ignored) {
        }

        // Workers are scheduled again, with false and two nulls, once the trip data has been
        // cleared.
        app.helpers.AppUtils.scheduleAllWorkers(false, null, null, context);

        // One try covers all the analytics and messaging steps. An exception in any of them, such
        // as the cast to MtripApplication, skips every later step in this block, including the
        // topic unsubscribe and the FirebaseAuth signOut.
        try {
            AnalyticsLogger.requireApplication(context);
            AnalyticsLogger.setUserId(context, "_deleted_");

            AnalyticsLogger.requireApplication(context);
            MtripApplication app = (MtripApplication) context.getApplicationContext();
            FirebaseAnalytics firebaseAnalytics = app.firebaseAnalytics;
            if (firebaseAnalytics != null) {
                firebaseAnalytics.setUserProperty("voyage_id", String.valueOf(-1));
            }

            AnalyticsLogger.setAccountGroupId(-1, context);
            AnalyticsLogger.setAccountGroupName(context, null);

            int shareId = SessionStore.getShareId(context);
            // The topic name is the share id as decimal text, so 42 becomes "42"; it is read
            // before resetData clears the session store.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("" + shareId);

            FirebaseAuth.getInstance().signOut();
        } catch (Exception ignored) {
        }

        // resetData runs last, after the steps above that read the stored binding and share id.
        getInstance(context).resetData(context);
    }

    public static void applyLocale(Locale locale, Context context) {
        // A null locale leaves everything unchanged.
        if (locale == null) {
            return;
        }
        try {
            getInstance(context).setLanguage(context, locale.getLanguage());
            // setLanguage rebuilds the singleton's locale, and getLocale reads it again so that
            // the configuration uses the stored value; any exception is swallowed.
            Locale configLocale = getLocale(context);
            Context appContext = context.getApplicationContext();
            BaseInAppActivity.updateConfiguration(configLocale, appContext);
        } catch (Exception ignored) {
        }
    }

    /**
     * Read from the stored langKey, with "" as the fallback, during construction. KEY_LANG_KEY is
     * a compile-time constant, so it is usable here even though it is declared later.
     */
    public Locale locale = CommonUtils.toLocale(q0(KEY_LANG_KEY, ""));
    private static final String KEY_LANG_KEY = "langKey";
    private static final String KEY_DISTANCE_UNIT = "distance_unit_key";
    private static final String KEY_CURRENT_DIRECTION = "current_direction";
    private static final String KEY_END_POI_ID = "end_poi_id";
    private static final String KEY_START_LAT = "start_lat";
    private static final String KEY_START_LON = "start_lon";
    private static final String KEY_IS_SECOND_BTN_CHECKED = "is_second_btn_checked";
    private static final String KEY_MAP_MODE = "com.velbevik.map.mode2";
    private static final String KEY_ROUTE_MODIFY_BY_USER = "KEY_ROUTE_MODIFY_BY_USER";
    private static final String KEY_CODE_SKU = "alive_travel_app";
    private static final String KEY_HAS_NOTIF_SENDED = "KEY_HAS_NOTIF_SENDED";

    public final void resetData(Context context) {
        SessionStore store = SessionStore.getInstance(context);
        // The traveler is replaced by a fresh Traveler before any stored entries are cleared.
        store.userData = new Traveler();
        f_2 storeHelper = (f_2) store.a_3;
        // When the store's a_3 is null, these session keys are left as they are.
        if (storeHelper != null) {
            storeHelper.X(true, true, "ZEMAIL", "ZMETADATA", "ZIS_VALID_GROUPINFO", "ZNAME", "ZSECRETKEY", "ZTYPE",
                    "royalty", "ZIDSHARE", "ZIDENTIFIER", "fmane", "lmane", "logo", "logo2x", "toptenpoi", "ZPHONE",
                    "ZNEEDRESETPASSWORD_2");
        }

        // mg holds the data-library instance from getDlInstance, which loses "UTA" and the tk
        // entries that enableTk and setHasTkOn write.
        ModePrefs mg = ModePrefs.getDlInstance(context);
        mg.removeKeys("UTA", "kttssl1", "has_tk_on");

        f_2 prefsHelper = (f_2) this.a_3;
        // Everything in this block, including the directory deletion, is skipped when this store's
        // a_3 is null.
        if (prefsHelper != null) {
            prefsHelper.Y("com.velbevik.map.mode");
            prefsHelper.Y("download_data");
            prefsHelper.Y("KEY_MENU_ITEMS_LIST");
            prefsHelper.N(739, "GPS_MODE");
            prefsHelper.M("IS_GEOFENCE_ACTIVATED", false, false);
            prefsHelper.W("KY_EX_T_S_DATA", true);
            prefsHelper.W("KY_KEY_SCROLL_STATE_CTF", false);
            prefsHelper.W("KY_KEY_SCROLL_STATE_PTF", false);
            prefsHelper.W("KEY_MENU_ITEMS_LIST", true);
            prefsHelper.W("CURRENT_TRIP_SEARCH", false);
            prefsHelper.W("PERMISSION_DTA_N", false);
            prefsHelper.W("KEY_LOCALE_RATE", false);
            prefsHelper.W("KEY_GUIDE_RATE", false);
            prefsHelper.W("com.velbevik.pref.key.ar.subject", false);

            prefsHelper.X(true, true, KEY_HAS_NOTIF_SENDED, "BOOK_STAT_USER_SELEC", "BOOK_INCLUDE_PAST_TRIP");

            // The directory at AppContextHelper's dataDir is deleted together with its contents,
            // after the preference entries.
            AppUtils.deleteRecursive(new File(AppContextHelper.getInstance(context).dataDir));
        }
    }

    public final void setLanguage(final Context context, final String language) {
        // UFT_WEROIGER2 is written on the singleton and KEY_LANG_KEY on this instance; they are
        // the same object when the call comes through getInstance.
        getInstance(context).K0("UFT_WEROIGER2", language);
        K0(KEY_LANG_KEY, language);

        // locale is rebuilt before anything below reads it, so setUserLanguage receives the new
        // language code.
        locale = CommonUtils.toLocale(language);

        AppSettings appSettings = AppSettings.getInstance(context);

        app.helpers.AppUtils.setUserLanguage(locale.getLanguage(), TravelDatabase.getInstance(context));
        // These are nulled so that formats built for the previous locale are not reused;
        // FormatPrefs.getIntegerFormat, for one, rebuilds its format when the field is null.
        appSettings.priceFormat = null;
        appSettings.numberFormat = null;
        appSettings.localCurrency = null;
        FormatPrefs formatPrefs = FormatPrefs.getInstance(context);
        formatPrefs.integerFormat = null;
        formatPrefs.decimalFormat = null;
        formatPrefs.distanceFormat = null;
    }

    /**
     * Writes the same two keys as setLanguage, but clears no caches and does not touch the
     * database; it returns the resulting locale.
     */
    public final Locale applyLanguage(Context context, String language) {
        final String bindLang = "UFT_WEROIGER2";
        getInstance(context).K0(bindLang, language);

        final String langKey = KEY_LANG_KEY;
        K0(langKey, language);

        // locale is rebuilt only when it is unset or when its language differs ignoring case, so a
        // locale of "en" with language "EN" keeps the existing object.
        if (locale == null || !locale.getLanguage()
                .equalsIgnoreCase(language)) {
            locale = CommonUtils.toLocale(language);
        }

        return locale;
    }

    public static String normalizeLanguage(String language) {
        // Blank input becomes "pt"; "nn", "nb_NO", "no" and "nb" in any case become "no"; anything
        // else, such as "fr", is returned unchanged.
        if (AppUtils.isBlank(language)) {
            language = "pt";
        } else if ("nn".equalsIgnoreCase(language)
                || "nb_NO".equalsIgnoreCase(language)
                || "no".equalsIgnoreCase(language)
                || "nb".equalsIgnoreCase(language)) {
            language = "no";
        }
        return language;
    }

    @Override
    public final int r0() {
        return R.array.up_salt;
    }

}
