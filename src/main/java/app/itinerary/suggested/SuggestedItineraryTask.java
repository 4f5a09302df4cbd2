/*
 * Runs background work for the suggested-itinerary screen: doInBackground produces a value and
 * onPostExecute receives it. Mode 0 loads the main trip from TravelDatabase, sets the activity's
 * fromDate and toDate on it, and saves it as Trip.current. It returns the genius flag from
 * AppSettings. On the UI side, a true flag shows a fresh StartPlanningDialog, and otherwise
 * handleGeniusResult is called. Any other mode removes the shared template id preference, then
 * reloads the activity's itineraries if the activity is still open.
 */
package app.itinerary.suggested;

import android.os.Bundle;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;

import app.dialog2.CallbackDialog;
import app.dialog2.StartPlanningDialog;

import app.poi2.Trip;

import app.database.TravelDatabase;

import app.util5.AppSettings;
import app.util5.AppUtils;

import app.locale.UserPrefs;

public final class SuggestedItineraryTask extends BaseTask {
    /**
     * 0 saves the chosen dates and checks the genius flag. Any other value clears the template id
     * and reloads the itineraries.
     */
    public final int mode;
    public final SuggestedItineraryActivity activity;

    public SuggestedItineraryTask(SuggestedItineraryActivity suggestedItineraryActivity, int i) {
        this.mode = i;
        this.activity = suggestedItineraryActivity;
    }

    @Override
    public final void onPostExecute(Object obj) {
        SuggestedItineraryActivity suggestedItineraryActivity = this.activity;
        switch (this.mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                // All UI work is skipped once the activity is finishing.
                if (!suggestedItineraryActivity.isFinishing()) {
                    if (AppUtils.unboxBoolean(bool)) {
                        FragmentManager supportFragmentManager = suggestedItineraryActivity.getSupportFragmentManager();
                        // Any fragment already registered under the class-name tag is removed
                        // before the new dialog is shown under that same tag.
                        CallbackDialog.removeFragment(supportFragmentManager, StartPlanningDialog.class.toString());
                        StartPlanningDialog startPlanningDialog = new StartPlanningDialog();
                        startPlanningDialog.setArguments(new Bundle());
                        startPlanningDialog.show(supportFragmentManager, StartPlanningDialog.class.toString());
                        return;
                    }
                    // When unboxBoolean yields false, the activity handles the result directly
                    // with these two fixed arguments instead of showing the dialog.
                    suggestedItineraryActivity.handleGeniusResult(55600, 2350011);
                    return;
                }
                return;
            default:
                Boolean bool2 = (Boolean) obj;
                if (!suggestedItineraryActivity.isFinishing()) {
                    int i = SuggestedItineraryActivity.SUGGESTED_REQUEST;
                    suggestedItineraryActivity.loadItineraries();
                    break;
                }
                break;
        }
    }

    @Override
    public final Object doInBackground() {
        SuggestedItineraryActivity suggestedItineraryActivity = this.activity;
        switch (this.mode) {
            case 0:
                TravelDatabase instance = TravelDatabase.getInstance(suggestedItineraryActivity.getApplicationContext());
                Trip refreshMainTrip = Trip.refreshMainTrip(true, instance);
                // The dates are read from the activity on the background thread when the task
                // runs. They must already hold the chosen range by the time the task starts.
                refreshMainTrip.startDate = suggestedItineraryActivity.fromDate;
                refreshMainTrip.endDate = suggestedItineraryActivity.toDate;
                // Trip.current is replaced with the saved trip, and later reads of the current
                // trip see these dates.
                Trip.current = Trip.save(refreshMainTrip, true, true, instance);
                // onPostExecute in mode 0 casts this value to Boolean.
                return AppSettings.getInstance(suggestedItineraryActivity.getApplicationContext()).hasGenius;
            default:
                // Removing this key before onPostExecute runs means the reload no longer sees a shared
                // template id.
                UserPrefs.getInstance(suggestedItineraryActivity.getApplicationContext()).removeKey("TRIP_TEMPLATE_ID_SHARE");
                return Boolean.FALSE;
        }
    }
}
