/*
 * Runs one of three itinerary-genius jobs against an ItineraryGeniusActivity, chosen by kind. Kind
 * 0 fills a day plan for the activity's selected date range. Kind 1 loads whether favorites exist
 * and whether only favorites should be used. Any other value checks for accommodation places in
 * the selected guide. onPreExecute, doInBackground and onPostExecute each switch on the same kind,
 * and onPostExecute reads what doInBackground returned: a Boolean for kinds 0 and 2, nothing for
 * kind 1. Further state passes through activity fields such as cancelled, flag and onlyFavorite.
 */
package app.genius;

import android.app.Activity;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;

import app.locate.AddPoiDialog;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;

import app.guide.action.NavigationHelper;

import app.dialog2.CallbackDialog;

import app.poi2.Poi;
import app.poi2.Trip;

import app.database.BaseDao;
import app.database.TravelDatabase;

import app.travel.util.TravelUtils;

import app.trip.support.TripHelper;

import app.datepicker.TripUtils2;

import app.db.stmt.ActionDispatcher;

import itinerary.model.PoiSourceScreen;

import app.flight2.TypedDelegate;


import util.AppUtils;
import app.util5.AnalyticsLogger;

import app.locale.UserPrefs;

import app.picture.viewmodel.PictureViewModel;

import app.analytics.AnalyticsEventBuilder;

import java.time.LocalTime;
import java.time.OffsetDateTime;

public final class GeniusTask extends BaseTask {
    public final ItineraryGeniusActivity activity;

    public GeniusTask(ItineraryGeniusActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * 0, 1 and 2 pick the job. Every other value is treated like 2 in doInBackground and
     * onPostExecute, while onPreExecute does nothing for it.
     */
    public final int kind;

    @Override
    public final Object doInBackground() {
        switch (kind) {
            case 0: {
                return onCreate(activity);
            }
            case 1: {
                return initfav(activity);
            }
            case 2:
            default: {
                return initAcc(activity);
            }
        }
    }

    @Override
    public final void onPostExecute(Object value) {
        switch (kind) {
            case 0: {
                // genius
                ItineraryGeniusActivity activity = this.activity;
                // Returns before dismissing the loading dialog when the activity is already gone.
                if (TravelUtils.isActivityDestroyed(activity)) {
                    return;
                }
                CallbackDialog.dismissLoading(activity);

                // A cancel during generation still closes the loading dialog but skips logging and
                // leaving the screen.
                if (activity.cancelled) {
                    return;
                }

                // log
                AnalyticsEventBuilder extras = new AnalyticsEventBuilder();
                extras.putString("item_category", "itinerary");
                extras.putString("action", "genius");
                AnalyticsLogger.logCreateItem(activity.getApplicationContext(), extras.bundle);

                // True when onCreate moved the trip's current day, in which case pictures are
                // refreshed.
                boolean isChanged = AppUtils.unboxBoolean((Boolean) value);

                if (isChanged) {
                    PictureViewModel.refreshIfAttached(activity);
                }

                // The ACCOMMODATION_GENIUS target is cleared before use so it affects only this
                // one return. That return opens the itinerary instead of finishing with RESULT_OK.
                if (TypedDelegate.getInstance().target == PoiSourceScreen.ACCOMMODATION_GENIUS) {
                    TypedDelegate.getInstance().target = null;
                    NavigationHelper.openItinerary(activity, true);
                } else {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            }
            case 1: {
                initfav(value, activity);
                break;
            }
            case 2:
            default: {
                initAcc(value, activity);
                break;
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Only kind 0 shows a wait dialog, which its onPostExecute later dismisses.
        switch (kind) {
            case 0: {
                final ItineraryGeniusActivity activity = this.activity;
                TripHelper.showFacebookSessionDialog(R.string.Please_wait_while_the__mTrip_Genius__calculates_your_trip_itinerary, activity.getString(R.string.Cancel),
                        activity.getString(R.string.Please_wait_while_the__mTrip_Genius__calculates_your_trip_itinerary), activity);
            }
            break;
            case 1: {
                break;
            }
            case 2: {
                break;
            }
        }

    }

    private boolean onCreate(ItineraryGeniusActivity activity) {

        // Reset so that a cancel from an earlier run does not suppress this run's result.
        activity.cancelled = false;

        TravelDatabase db = TravelDatabase.getInstance(activity.getApplicationContext());
        boolean isChanged = false;

        // keep the trip's current day inside the selected range
        Trip trip = Trip.refreshMainTrip(true, db);
        // The trip's current date is its start truncated to midnight plus currentDayNumber days.
        // For example, a start at 14:00 on the 10th with currentDayNumber 3 gives 00:00 on the
        // 13th.
        OffsetDateTime tripToday = app.util3.AppUtils.truncateOffsetToDay(trip.startDate).plusDays(trip.currentDayNumber);
        // The range end is pushed to the last instant of its day, so a current date on the end day
        // still counts as inside.
        if (!app.util3.AppUtils.isBetweenInclusiveOffset(tripToday, activity.activityHelper.startTime, activity.activityHelper.endTime.with(LocalTime.MAX))) {
            int dayNumberAtStartDate = app.util3.AppUtils.countDaysInRange(activity.activityHelper.startTime, trip.startDate, trip.endDate.with(LocalTime.MAX));
            // Only a positive day count is written. Otherwise the current day stays as it was and
            // isChanged remains false.
            if (dayNumberAtStartDate > 0) {
                Trip.updateCurrentDay(dayNumberAtStartDate, trip.id, trip.shareId, trip.isTemplate, db);
                isChanged = true;
            }
        }

        db = TravelDatabase.getInstance(activity.getApplicationContext());
        // The favorites mode is 2 when the screen is set to only favorites; otherwise it comes
        // from the U_DO_INCLUDE_FAVORITES preference.
        TripUtils2.generateDayPlan(activity.activityHelper.startTime, activity.activityHelper.endTime, activity.onlyFavorite ? 2 :
                UserPrefs.getInstance(activity.getApplicationContext()).getInt(1, "U_DO_INCLUDE_FAVORITES"), db, new ActionDispatcher(this, 20));
        return isChanged;
    }

    /**
     * Checks whether any active, non-hidden place belongs to an accommodation-type subject that
     * links, through its subject configuration, to a selected guide and that guide's cities. LIMIT
     * 1 stops at the first match. The result is true only for a row whose first column is
     * positive, and any error reads as false.
     */
    private static boolean initAcc(ItineraryGeniusActivity activity) {
        // check if there are pois with valid accommodation matching an accommodation subject of selected guide
        try (Cursor cursor = TravelDatabase.getInstance(activity.getApplicationContext()).rawQuery2(" SELECT ZPOI.Z_PK FROM zsubject "
                + " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject"
                + " left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf"
                + " left join ZCITY CITY on zguide.zidmtrip=CITY.zguide "
                + " left join zpoi on zpoi.zcity=city.zidmtrip " + BaseDao.cityAreaRegionJoin("ZPOI.ZCITYAREA") + " WHERE  zsubject.ztype='accommodation' "
                + " AND zguide.zisselected=1 "
                + " AND zpoi.zsubject=zsubject.zidmtrip AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 "
                + "  LIMIT 1", null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * value is the Boolean from the background check above. Nothing opens once the activity is
     * finishing.
     */
    private static void initAcc(Object value, ItineraryGeniusActivity activity) {
        boolean hasAccSub = (Boolean) value;
        if (activity.isFinishing()) {
            return;
        }
        // open the accommodation list if there is one, else the add place dialog
        if (hasAccSub) {
            // With a match, the accommodation list opens with ACCOMMODATION_GENIUS as its source
            // screen. Without one, the add-place dialog opens instead.
            DravoLiaListActivity.launchWithSubject(900000, PoiSourceScreen.ACCOMMODATION_GENIUS, activity);
        } else {
            AddPoiDialog.showDialog(-1, 102, 900000, false, R.string.Private_Place, activity.getSupportFragmentManager());
        }

    }

    private static void initfav(Object value, ItineraryGeniusActivity activity) {
        // Applies the flags loaded in the background, and only when all three views exist. The
        // switch and helper view are disabled when there are no favorites.
        if (!activity.isFinishing() && activity.onlyFavoriteSwitch != null && activity.helperView != null && activity.selectedAccommodationView != null) {
            activity.onlyFavoriteSwitch.setChecked(activity.onlyFavorite);
            activity.onlyFavoriteSwitch.setEnabled(activity.flag);
            activity.helperView.setEnabled(activity.flag);
        }

    }

    private static Object initfav(ItineraryGeniusActivity activity) {
        // onlyFavorite needs both the saved KY_IS_ONLY_FAV choice and existing favorites, so a
        // saved true still turns off when no favorites remain. The null return is ignored after
        // execution.
        activity.flag = Poi.hasGeniusFavorites(activity.getDb());
        activity.onlyFavorite = UserPrefs.getInstance(activity.getApplicationContext()).getBoolean("KY_IS_ONLY_FAV", false) && activity.flag;
        return null;
    }
}
