/*
 * Runs background work for the guides screen with two actions. Action 0 loads a default article
 * text from the database and, if the activity is still running and the text is non-null, shows it
 * in a web dialog titled About with the app's local files folder as the base URL. Action 1 reloads
 * app settings and saves the guide scroll state. It suspends view updates in onPreExecute, resumes
 * them afterwards, and then opens either the ads screen or the guide screen depending on the
 * returned flag. The type of the doInBackground result depends on the action: a String for 0 and a
 * Boolean otherwise.
 */
package app.guide5;

import android.content.Context;
import android.content.Intent;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import app.database.TravelDatabase;
import app.dispatch.WebViewDialogFragment;
import app.guide.action.NavigationHelper;
import app.poi2.ArticleDescription;
import app.trip.TripQueries;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.GuideAdsActivity;
import com.velbevik.view.container.GuidesActivity;
import com.velbevik.view.guide.GuideActivity;

public final class GuideAdsTask extends BaseTask {
   public final int action;
   public final GuidesActivity activity;

   public GuideAdsTask(GuidesActivity activity, int action) {
      super();
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final Object doInBackground() {
      switch (this.action) {
         case 0: {
            TravelDatabase db = this.activity.getDb();
            return ArticleDescription.loadDefaultText(db);
         }
         // Every action other than 0 takes this branch, not only action 1.
         default: {
            Context context = this.activity.getApplicationContext();
            AppSettings settings = AppSettings.getInstance(context);
            settings.reloadSettings(context);
            TripQueries.saveScrollStateGuide(context);
            return Boolean.FALSE;
         }
      }
   }

   @Override
   public void onPreExecute() {
      // Only action 1 disables view updates before running; onPostExecute resumes them while the activity is
      // alive.
      switch (this.action) {
         case 1:
            GuidesActivity.disableViewUpdates(this.activity);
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
            // This cast matches the String that action 0 returns from doInBackground; a null text
            // shows nothing.
            String text = (String)result;
            if (!activity.isFinishing()) {
               if (text != null) {
                  String title = activity.getString(R.string.About);
                  Context context = activity.getApplicationContext();
                  AppContextHelper contextHelper = AppContextHelper.getInstance(context);
                  String basePath = contextHelper.getBasePath();
                  String baseUrl = "file://" + basePath + "/files";
                  FragmentManager fragmentManager = activity.getSupportFragmentManager();
                  WebViewDialogFragment.showWebDialog(-1, baseUrl, false, title, text, -1, false, -18, false, false, false, null, null, false, fragmentManager);
               }

               return;
            }

            return;
         }
         default: {
            Boolean showAds = (Boolean)result;
            if (!activity.isFinishing()) {
               // Views are resumed only while the activity is not finishing, which pairs with
               // disableViewUpdates in onPreExecute.
               GuidesActivity.resumeViewUpdates(activity);
               activity.getApplicationContext();
               boolean show = AppUtils.parseBooleanSafe(showAds);
               if (show) {
                  int noValue = GuideAdsActivity.NO_VALUE;
                  // If the activity is unavailable, neither the ads screen nor the guide screen is
                  // launched.
                  if (!TravelUtils.isActivityUnavailable(activity)) {
                     Context context = activity.getApplicationContext();
                     Intent intent = new Intent(context, GuideAdsActivity.class);
                     intent.putExtra("KY_AUTO_CLOSE", false);
                     NavigationHelper.launchActivityClearTop(activity, intent, true);
                     return;
                  }

                  return;
               }

               // A false or null flag skips the ads screen and opens the guide screen through
               // launchIfNotRunning.
               GuideActivity.launchIfNotRunning(activity);
               return;
            }
         }
      }
   }
}
