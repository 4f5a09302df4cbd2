/*
 * Holds the state of a list screen: filter, sort, position, paging and subject arguments, plus the
 * results that a background loader publishes. The trip is loaded lazily and cached. The date range
 * comes from stored start and end values keyed by trip, segment and category. onLoaded is how
 * results reach observers.
 */
package app.itinerary3;

import android.app.Application;

import androidx.camera.core.impl.BaseTask;

import app.poi2.Trip;

import java.time.OffsetDateTime;

import app.database.TravelDatabase;

import app.compat3.CategoryTabHelper;

import app.live.ActiveGatedLiveData;

import app.locale.UserPrefs;

import app.util5.AppUtils;

public final class TripDateViewModel extends ActiveGatedLiveData {
    public final Application application;
    public Trip repository;

    public String filterValue;
    public int filterMode;
    public int sortOrder;
    public String sortKey;

    public double latitude;
    public double longitude;
    public boolean isOnline;
    public boolean isSynced;
    public String dateType;

    public int pageIndex;
    public int pageSize;
    public int tripId;
    /**
     * -1 means no segment; getDateRange then reads with an empty key rather than a per-segment
     * one.
     */
    public int segmentId = -1;
    public int pageCount;
    public int limit;
    public int offset;
    public boolean enabled;
    public boolean isCompact;

    public boolean loaded;

    /** The list arguments of the screen, read by the loader from the fragment's bundle. */
    public int mode;
    public int subjectId = -1;
    public boolean mapMode;
    public int poiId;
    public int poiIdShare;
    public int poiIdMtrip;
    public int nearByPoiId;
    public int nearByCityId;
    public int relatedPoiId;
    public int relatedCityId;
    public String message;
    public String filter;
    public boolean isSubjectEvent;
    public boolean isSubjectTour;
    public boolean isSubjectByTag;
    public boolean hasPicture;
    public String subjectType;

    public TripDateViewModel(Application application) {
        super();

        this.application = application;
    }

    /**
     * The first call loads the main trip from the database and caches it. Later calls return the
     * cached trip without reloading.
     */
    public final Trip getRepository() {
        if (null == repository) {
            repository = Trip.refreshMainTrip(false, TravelDatabase.getInstance(application));
        }

        return repository;
    }

    /**
     * Returns null unless dateType is "trip_dates" or "ac_date", compared ignoring case. Otherwise
     * it reads the stored start and end values, defaulting to -1, and combines them with the trip.
     * For example, tripId 5 and segmentId 2 read "optComp_new_j8_startdate_5_2_" followed by the
     * current category.
     */
    public final OffsetDateTime[] getDateRange() {
        if ("trip_dates".equalsIgnoreCase(dateType)
                || "ac_date".equalsIgnoreCase(dateType)) {
            BaseTask prefs = UserPrefs.getInstance(application);
            long startDate = prefs.getLong(
                    -1L,
                    segmentId == -1 ? "" :
                            "optComp_new_j8_startdate_" + tripId + "_" +
                                    segmentId + "_" + CategoryTabHelper.getInstance(application).category
            );
            long endDate = prefs.getLong(
                    -1L,
                    segmentId == -1 ? "" :
                            "optComp_new_j8_enddate_" + tripId + "_" +
                                    segmentId + "_" + CategoryTabHelper.getInstance(application).category
            );

            return AppUtils.getOpeningTimes(startDate, endDate, getRepository());
        }

        return null;
    }

    /** Publishes the rows the loader read and marks the model loaded. */
    public final void onLoaded(java.util.ArrayList items) {
        // loaded is set before setValue, so observers called from setValue already see it as true.
        loaded = true;
        setValue(items);
    }
}
