/*
 * Forwards changes to the guides activity, reading the value according to the action. Action 0
 * treats the value as ErrorCodes and, while the activity is not finishing, starts a data download
 * when code 85 is present and no trip sync is pending. Every other action passes the value as a
 * LoadResult to activity.onDownloadStateChanged, with no finishing check.
 */
package app.guide5;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.trip.model3.LoadResult;

import com.velbevik.view.container.GuidesActivity;
import com.velbevik.workers.BaseWorker;

import app.compat3.ErrorCodes;

public final class GuideObserver implements Observer {
   public final int action;
   public final GuidesActivity activity;

   public GuideObserver(GuidesActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      int action = this.action;
      GuidesActivity activity = this.activity;
      switch (action) {
         case 0: {
            // The cast throws ClassCastException if an action 0 observer receives anything other
            // than ErrorCodes or null.
            ErrorCodes errorCodes = (ErrorCodes)value;
            int state = GuidesActivity.DEFAULT_STATE;
            if (!activity.isFinishing()) {
               if (ErrorCodes.hasCode(errorCodes, 85)) {
                  Context context = activity.getApplicationContext();
                  // A pending trip sync blocks the download. A finishing activity or a missing
                  // code 85 also returns without doing anything.
                  if (!BaseWorker.hasPendingTripSync(context, false)) {
                     app.helpers.AppUtils.startDataDownload(activity, true);
                     return;
                  }
               }

               return;
            }

            return;
         }
         case 1: {
            LoadResult workState = (LoadResult)value;
            int state = GuidesActivity.DEFAULT_STATE;
            activity.onDownloadStateChanged(workState);
            return;
         }
         case 2: {
            LoadResult workState = (LoadResult)value;
            int state = GuidesActivity.DEFAULT_STATE;
            activity.onDownloadStateChanged(workState);
            return;
         }
         // Action 3, used by GuideDataTask, lands here along with any other action value.
         default: {
            LoadResult workState = (LoadResult)value;
            int state = GuidesActivity.DEFAULT_STATE;
            activity.onDownloadStateChanged(workState);
         }
      }
   }
}
