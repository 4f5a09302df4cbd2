/*
 * Holds guide-wide settings in a lazily created singleton: language, feature flags, AR distance
 * and currency formats. reloadSettings clears cached trip state, then reads the first guide-info
 * row and copies its values into the fields. If no row comes back or reading fails, it leaves
 * those fields unchanged. A static feature flag is computed once from the database and can be
 * overridden with setFeatureEnabled.
 */
package app.util5;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import app.style.StyleRegistry;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.guide7.CityBounds;
import app.locale.UserPrefs;
import app.poi2.CategoryQueries;
import app.poi2.Currency2;
import app.poi2.GuideQuery;
import app.poi2.Trip;
import app.trip.TripQueries;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Random;

public final class AppSettings {
    public static final Random random = new Random();

    public static final Random seededRandom = new Random(SystemClock.uptimeMillis());
    public static AppSettings instance;

    public String defaultLang;

    public boolean hasAccommodation;

    public boolean hasStName;

    /**
     * 1000 is also used by reloadSettings whenever the stored AR_MAX_DISTANCE is below 1.
     */
    public int arMaxDistance = 1000;
    public boolean hasGenius;
    public Currency2 dbCurrency;
    public Currency2 localCurrency;
    public NumberFormat priceFormat;
    public NumberFormat numberFormat;

    public CityBounds currentTrip;
    public boolean useCompactLayout;

    public static Boolean featureFlag;

    public final SparseArray cache = new SparseArray();

    public AppSettings(final Context context) {
        useCompactLayout = UserPrefs.isMetric(context);
    }

    public static String getLanguageTag(final Context context) {
        // Passes defaultLang through AppUtils.stringOrDefault with "pt" as the fallback.
        return AppUtils.stringOrDefault(getInstance(context).defaultLang, "pt");
    }


    /**
     * The first call's context creates the instance, and later calls return that same instance
     * whatever context they pass.
     */
    public static AppSettings getInstance(final Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public static boolean isFeatureEnabled(final Context context) {
        // Computed once with trip id -1 and cached in the static field until setFeatureEnabled
        // replaces it.
        if(featureFlag == null) {
            final TravelDatabase database = TravelDatabase.getInstance(context);
            int tripId = -1;
            featureFlag = TripQueries.isTripAvailableOffline(tripId, database);
        }
        return featureFlag;
    }

    public static boolean setFeatureEnabled(final boolean value) {
        return featureFlag = value;
    }

    public final void reloadSettings(final Context context) {
        final StyleRegistry styleRegistry = StyleRegistry.getInstance();
        // Trip caches and the current trip are dropped before reading, so nothing from a previous
        // guide survives. hasStName, dbCurrency and currentTrip are reset here, while other fields
        // keep their values until a row is read.
        styleRegistry.setEnabled(false);
        Trip.current = null;
        cache.clear();
        HashMap tripCache = app.util2.AppUtils.tripCache;
        if (tripCache != null) {
            tripCache.clear();
            app.util2.AppUtils.tripCache = null;
        }
        dbCurrency = null;
        currentTrip = null;
        hasStName = false;
        final TravelDatabase database = TravelDatabase.getInstance(context);
        GuideQuery loaded = null;
        // try-with-resources closes the cursor; only the first row is read.
        try (Cursor cursor = GuideQuery.queryGuideInfo(database)) {
            if (cursor != null && cursor.moveToFirst()) {
                final GuideQuery guide = new GuideQuery();
                guide.languageCode = TravelDataHelper.getStringColumn("USER_NEW_LANGUAGE", cursor);
                // HAS_ACCOMMODATION feeds hasStationName, which later becomes
                // this.hasAccommodation.
                guide.hasStationName = TravelDataHelper.getIntColumn("HAS_ACCOMMODATION", cursor) > 0;
                int x = TravelDataHelper.getIntColumn("HAS_ST_NAME", cursor);

                // One HAS_ST_NAME value fills both flags, so the later hasStName equals x >= 1.
                guide.hasStreetName = x >= 1;
                guide.hasAccommodation = x >= 1;
                guide.maxDistance = TravelDataHelper.getIntColumn("AR_MAX_DISTANCE", cursor);
                // Zero or negative distances fall back to 1000.
                if (guide.maxDistance < 1) {
                    guide.maxDistance = 1000;
                }
                guide.hasCityArea = TravelDataHelper.getIntColumn("HASGENIUS", cursor) == 1;
                // HASGENIUS=1 counts only when CategoryQueries.hasGeniusCategory also confirms it.
                if (guide.hasCityArea) {
                    guide.hasCityArea = CategoryQueries.hasGeniusCategory(database);
                }
                TravelDataHelper.getIntColumn("PICTURE_COUNT", cursor);
                guide.skuCode = TravelDataHelper.getStringColumn("DEFAULT_LANG", cursor);
                // A blank DEFAULT_LANG becomes "en".
                if (AppUtils.isBlank(guide.skuCode)) {
                    guide.skuCode = "en";
                }
                // LOCAL_CURRENCY goes into cityFilter and DB_CURRENCY into areaFilter, and the
                // copy-back below reads them under those names.
                guide.cityFilter = Currency2.fromString(TravelDataHelper.getStringColumn("LOCAL_CURRENCY", cursor));
                guide.areaFilter = Currency2.fromString(TravelDataHelper.getStringColumn("DB_CURRENCY", cursor));
                loaded = guide;
            }
        } catch (Throwable e) {
            // a failure while closing the cursor also discards the row
            Log.e("AppSettings", "Failed to load guide info", e);
            loaded = null;
        }
        if (loaded != null) {
            this.defaultLang = loaded.skuCode;
            this.hasStName = loaded.hasAccommodation && loaded.hasStreetName;
            this.hasAccommodation = loaded.hasStationName;
            this.arMaxDistance = loaded.maxDistance;
            this.hasGenius = loaded.hasCityArea;
            UserPrefs.getInstance(context).setLanguage(context, loaded.languageCode);
            // If LOCAL_CURRENCY did not parse, localCurrency and priceFormat keep their previous
            // values.
            if (loaded.cityFilter != null) {
                this.localCurrency = loaded.cityFilter;
                this.priceFormat = AppUtils.getCurrencyFormat(context, loaded.cityFilter.name, true);
            }
            // Written through the singleton, and set to null when DB_CURRENCY did not parse.
            AppSettings.getInstance(context).dbCurrency = loaded.areaFilter;
        }
    }
}
