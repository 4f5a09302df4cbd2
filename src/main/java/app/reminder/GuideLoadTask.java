/*
 * Loads a guide's subject in the background and then, on the main thread, opens the guide list or
 * starts a download. doInBackground prepares the guide named by name for dayId and resolves a
 * subject id. It returns null, or a two-element array of that id and a download request.
 * onPostExecute reads that array and acts on it only while the activity is still alive.
 */
package app.reminder;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.database.TravelDatabase;
import app.dispatch.RegistrationCallback;
import app.poi2.SubjectItem2;
import app.trip.TripQueries;
import app.trip.model3.LoadResult;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;
import app.util5.AppUtils;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import itinerary.model.PoiSourceScreen;

public final class GuideLoadTask extends BaseTask {
    public final FragmentActivity activity;
    public final String name;
    public final int dayId;
    /**
     * Used as the subject id. A value below 1 means none was given, and autoDetect then decides
     * whether one is looked up.
     */
    public final int count;
    public final boolean autoDetect;

    public GuideLoadTask(FragmentActivity activity, String name, int pk, int count, boolean b) {
        this.activity = activity;
        this.name = name;
        this.dayId = pk;
        this.count = count;
        this.autoDetect = b;
    }

    @Override
    public final void onPostExecute(Object result) {
        FragmentActivity activity = this.activity;
        Object[] array = (Object[]) result;
        // array[1] is checked on its own because the download request in it can be null even when
        // the array is not.
        if (!TravelUtils.isActivityDestroyed(activity) && array != null && array[1] != null) {
            LoadResult tripLoadResult = (LoadResult) array[1];
            if (tripLoadResult.showGuideList) {
                // The subject id is boxed as an Integer in doInBackground, so its text parses back to the same
                // number.
                DravoLiaListActivity.launchWithSubject(AppUtils.parseIntObject(array[0].toString()),
                        PoiSourceScreen.GUIDE, activity);
            }
            // The download branch is independent of showGuideList, so both the list launch and the
            // download can happen for one result.
            if (LoadResult.needsDownload(tripLoadResult)) {
                // Connectivity is read again here at post time rather than reusing the value
                // computed in doInBackground.
                boolean hasInternetConnection = app.util3.AppUtils.hasInternetConnection(activity.getApplicationContext());
                TravelUtils.startDownload(tripLoadResult.downloadTarget, -1, hasInternetConnection, activity);
            }
        }
    }

    @Override
    public final Object doInBackground() {
        FragmentActivity activity = this.activity;
        // A destroyed activity makes this return null, so onPostExecute does nothing.
        if (!TravelUtils.isActivityDestroyed(activity)) {
            Context context = activity.getApplicationContext();
            String guideSku = this.name;
            TripQueries.setPoiTranslated(context, guideSku);
            TravelDatabase db = TravelDatabase.getInstance(context);
            app.poi2.AppSettings.openDestinationTrip(this.name, this.dayId, -1, -1, false, db);
            AppSettings.getInstance(context).reloadSettings(context);
            TripQueries.prepareGuide(guideSku, db);
            int subjectId = this.count;
            // For example, count 0 with autoDetect true looks up the tour subject. Count 0 with
            // autoDetect false keeps 0, which then goes to hasPois unchanged.
            if (subjectId < 1 && this.autoDetect) {
                subjectId = SubjectItem2.findTourSubjectId(db);
            }
            // With no pois for the subject the method falls through to null and nothing is shown.
            if (SubjectItem2.hasPois(subjectId, db)) {
                Object[] result = new Object[2];
                result[0] = subjectId;
                boolean hasInternetConnection = app.util3.AppUtils.hasInternetConnection(context);
                RegistrationCallback callback = new RegistrationCallback(3, activity);
                result[1] = TravelUtils.createDownloadRequest(this.name, false, -1, this.dayId,
                        false, hasInternetConnection, true, false, false, false, callback, context);
                return result;
            }
        }
        return null;
    }
}
