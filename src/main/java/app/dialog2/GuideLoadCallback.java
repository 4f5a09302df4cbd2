/*
 * Background task for GuideInAppDialog whose behaviour is picked by the mode given to the
 * constructor. Mode 0 loads nothing and, when posted back, has the dialog send action 41 and
 * dismiss. Any other mode loads the in-app product for the dialog's guideId in doInBackground and,
 * on the result, logs a view-item event and fills the title, the previous-button text and the
 * buy-button visibility. Only mode 1 shows the progress bar in onPreExecute.
 */
package app.dialog2;

import android.content.Context;

import app.analytics.AnalyticsEventBuilder;
import app.poi2.GuideItem;
import app.shape.ShapeCallback;
import app.travel.util.TravelUtils;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.BaseInAppActivity;

public final class GuideLoadCallback extends androidx.camera.core.impl.BaseTask {
   public final GuideInAppDialog dialog;
   public final int mode;

   public GuideLoadCallback(GuideInAppDialog dialog, int mode) {
      this.mode = mode;
      this.dialog = dialog;
   }

   @Override
   public final void onPostExecute(Object result) {
      switch (this.mode) {
         case 0:
            this.dialog.sendResultAndDismiss(41);
            return;
         default:
            GuideItem guide = (GuideItem)result;
            GuideInAppDialog guideDialog = this.dialog;
            // Nothing is touched once the fragment is unavailable, since onDestroy sets the view
            // fields to null.
            if (!TravelUtils.isFragmentUnavailable(guideDialog)) {
               Context context = guideDialog.getContext();
               // A null result skips the event and labels and falls through to hide the progress
               // bar.
               if (guide != null) {
                  AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                  // A null city code is logged as an empty id.
                  event.putString("item_id", AppUtils.stringOrDefault(guide.cityCode, ""));
                  event.putString("type", "destination");
                  event.putString("item_name", guide.cityName);
                  AnalyticsLogger.logViewItem(guideDialog.getContext(), event.bundle);
                  boolean expanded = guide.expanded;
                  guideDialog.titleTV.setText(guide.localizedTitle(context));
                  // An expanded guide shows Download and hides buy (8 is GONE); otherwise the text
                  // is Free preview and buy shows (0 is VISIBLE).
                  guideDialog.previousBtn.setText(expanded ? R.string.Download : R.string.Free_preview);
                  guideDialog.buyBtn.setVisibility(expanded ? 8 : 0);
                  if (!expanded) {
                     // The progress bar stays visible until the price is known
                     String cityCode = AppUtils.stringOrDefault(guide.cityCode, "");
                     ((BaseInAppActivity)guideDialog.getActivity()).onPriceChange(cityCode, new ShapeCallback(22));
                     return;
                  }
               }

               guideDialog.waitingProgressBar.setVisibility(8);
            }
            return;
      }
   }

   @Override
   public void onPreExecute() {
      switch (this.mode) {
         case 1:
            // Shows the progress bar before loading starts; onPostExecute hides it later.
            this.dialog.waitingProgressBar.setVisibility(0);
            return;
         default:
            return;
      }
   }

   @Override
   public final Object doInBackground() {
      switch (this.mode) {
         case 0:
            return null;
         default:
            GuideInAppDialog guideDialog = this.dialog;
            // Runs on the worker thread and reads the dialog's context and guideId there.
            return app.util5.AppUtils.loadInAppProduct(guideDialog.getContext(), guideDialog.guideId);
      }
   }
}
