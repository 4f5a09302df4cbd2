/*
 * Prepares guide data for a category and builds a download request for it off the main thread,
 * then acts on the resulting LoadResult. Both actions run the same background work and differ only
 * in the BackgroundTask code (20 or 21) and in their follow-up. Action 0 enqueues a pending
 * download observed by GuideObserver action 2, and starts GuideAdsTask action 1 when the load
 * completed. Action 1 suspends view updates beforehand and re-enables them afterwards, then starts
 * GuideAdsTask action 1 on completion. It enqueues a download only when the load completed or a
 * network check passes, observed with GuideObserver action 3.
 */
package app.guide5;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.velbevik.view.container.GuidesActivity;

import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.itinerary.dialogs.BackgroundTask;
import app.poi2.GuideQueries;
import app.travel.util.TravelUtils;
import app.trip.model3.LoadResult;
import app.trip.support.TripHelper;

public final class GuideDataTask extends BaseTask {
   public final int action;
   public final String categoryId;
   public final GuidesActivity activity;

   public GuideDataTask(GuidesActivity activity, String categoryId, int action) {
      super();
      this.action = action;
      this.categoryId = categoryId;
      this.activity = activity;
   }

   @Override
   public final Object doInBackground() {
      int action = this.action;
      String categoryId = this.categoryId;
      GuidesActivity activity = this.activity;
      switch (action) {
         case 0: {
            TravelDatabase db = activity.getDb();
            // In both branches the data is prepared before the download request is built.
            GuideQueries.prepareGuideData(categoryId, -1, -1, -1, false, db);
            // The progress task wraps this task with code 20; the other branch uses code 21.
            BackgroundTask progressTask = new BackgroundTask(this, 20);
            Context context = activity.getApplicationContext();
            return TravelUtils.createDownloadRequest(categoryId, false, -1, -1, false, true, false, false, false, false, progressTask, context);
         }
         default: {
            TravelDatabase db = activity.getDb();
            GuideQueries.prepareGuideData(categoryId, -1, -1, -1, false, db);
            BackgroundTask progressTask = new BackgroundTask(this, 21);
            Context context = activity.getApplicationContext();
            return TravelUtils.createDownloadRequest(categoryId, false, -1, -1, false, true, false, false, false, false, progressTask, context);
         }
      }
   }

   @Override
   public void onPreExecute() {
      // Only action 1 suspends view updates before running; onPostExecute re-enables them if the activity is
      // still alive.
      switch (this.action) {
         case 1:
            GuidesActivity.suspendViewUpdates(this.activity);
            return;
         default:
      }
   }

   @Override
   public final void onPostExecute(Object result) {
      int action = this.action;
      GuidesActivity activity = this.activity;
      switch (action) {
         case 0: {
            LoadResult loadResult = (LoadResult)result;
            if (!activity.isFinishing()) {
               // loadResult may be null here. The completed check below tests for null itself,
               // while this branch reads downloadId once hasDownload returns true.
               if (LoadResult.hasDownload(loadResult)) {
                  GuidesActivity owner = this.activity;
                  GuideObserver observer = new GuideObserver(owner, 2);
                  // GuideObserver action 2 forwards each state change to
                  // activity.onDownloadStateChanged.
                  TravelUtils.enqueueDownload(loadResult.downloadId, -1, false, observer, owner, owner);
               }

               if (loadResult != null && loadResult.completed) {
                  int state = GuidesActivity.DEFAULT_STATE;
                  BackgroundExecutor.runOnIo(new GuideAdsTask(activity, 1));
               }

               return;
            }

            return;
         }
         default: {
            LoadResult loadResult = (LoadResult)result;
            if (!activity.isFinishing()) {
               // Re-enabled before any follow-up work, pairing with suspendViewUpdates in
               // onPreExecute; a finishing activity skips this.
               GuidesActivity.enableViewUpdates(activity);
               if (loadResult != null && loadResult.completed) {
                  BackgroundExecutor.runOnIo(new GuideAdsTask(activity, 1));
               }

               if (LoadResult.hasDownload(loadResult)) {
                  // A completed load enqueues without a network check. Otherwise
                  // ensureNetworkWithLater must return true; it is given the not-connected string
                  // resource.
                  if (loadResult.completed || TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, activity)) {
                     GuidesActivity owner = this.activity;
                     GuideObserver observer = new GuideObserver(owner, 3);
                     TravelUtils.enqueueDownload(loadResult.downloadId, -1, false, observer, owner, owner);
                  }
               }
            }
         }
      }
   }
}
