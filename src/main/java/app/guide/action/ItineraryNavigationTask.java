/*
 * Runs a background lookup and then opens a screen chosen from its result, with taskKind2 deciding
 * both steps. Kind 0 refreshes the main trip and then leads to the itinerary screen. Any other
 * kind checks whether the current user has a main, non-removed journal, and opens either the
 * single-journal screen or the journal main screen. doInBackground's return value reaches
 * onPostExecute, which casts it to Integer or Boolean by the same kind, so the two switches must
 * stay in step.
 */
package app.guide.action;

import android.app.Activity;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.view.itinerary.MyItineraryActivity;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;
import com.velbevik.view.journal.GuideRalmeNiaActivity;
import com.velbevik.view.journal.GuideRalmeNiaMainActivity;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.poi2.Trip;
import app.poi2.RalmeNia;
import app.travel.util.TravelUtils;

public final class ItineraryNavigationTask extends BaseTask {
    public final Activity activity;
    /**
     * Fixed by the caller: 0 selects the itinerary path, and every other value selects the journal
     * path.
     */
    public final int taskKind2;

    public ItineraryNavigationTask(Activity activity, int kind) {
        super();
        taskKind2 = kind;
        this.activity = activity;
    }

    @Override
    public final void onPostExecute(Object object) {
        Activity activity = this.activity;
        switch (this.taskKind2) {
            case 0: {
                Integer itineraryType = (Integer) object;
                // The check follows the cast and comes before any navigation, so no new screen is
                // started from an unavailable activity.
                if (TravelUtils.isActivityUnavailable(activity)) return;
                // doInBackground case 0 always returns 0, so this kind only reaches openItinerary. The values
                // 1 and 2 open the personal or the suggested itinerary.
                if (itineraryType != null) {
                    if (itineraryType.intValue() == 0) {
                        NavigationHelper.openItinerary(activity, true);
                    } else if (itineraryType.intValue() == 1) {
                        int defaultValue = MyItineraryActivity.DEFAULT_VALUE;
                        if (!TravelUtils.isActivityUnavailable(activity)) {
                            NavigationHelper.startActivityOfClass(activity, MyItineraryActivity.class, true);
                        }
                    } else if (itineraryType.intValue() == 2) {
                        SuggestedItineraryActivity.launch(activity);
                    }
                }
                return;
            }
            default: {
                Boolean boolean1 = (Boolean) object;
                if (TravelUtils.isActivityUnavailable(activity)) {
                    return;
                }
                // Never null here, because doInBackground's default branch always returns a boxed boolean.
                if (boolean1) {
                    GuideRalmeNiaActivity.launch(activity);
                } else {
                    NavigationHelper.startActivityOfClass(activity, GuideRalmeNiaMainActivity.class, true);
                }
                return;
            }
        }
    }

    @Override
    public final Object doInBackground() {
        switch (taskKind2) {
            case 0: {
                TravelDatabase travelDatabase = TravelDatabase.getInstance(activity.getApplicationContext());
                // The returned trip is discarded. The call is made only for the refresh it
                // performs before the itinerary is opened.
                Trip.refreshMainTrip(true, travelDatabase);
                return 0;
            }
            default: {
                BaseDao travelDatabase2 = TravelDatabase.getInstance(activity.getApplicationContext());
                boolean hasMainJournal = false;
                // Selects zidlocal rows where zismain is 1 and ZREMOVED is 0, with the user filter
                // appended to the where clause.
                try (Cursor cursor = travelDatabase2.queryColumns("zjournal", "", new String[]{"zjournal.zidlocal"},
                        "zjournal.zismain=1  and  zjournal.ZREMOVED =0 " + RalmeNia.userFilter(travelDatabase2.context), null, null)) {
                    // True only when a cursor exists and has at least one row, so an empty result
                    // gives false.
                    hasMainJournal = cursor != null && cursor.moveToFirst();
                } catch (Throwable th) {
                }
                // An exception from the query leaves this false, so the journal main screen is
                // opened instead of the single journal.
                return hasMainJournal;
            }
        }
    }
}
