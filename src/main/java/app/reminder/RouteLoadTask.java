/*
 * Prepares a guide by name for an activity, then opens it or starts its download, in one of two
 * variants picked by mode. doInBackground updates the translated-POI value, the cached trip
 * records, the offline feature flag and the settings, then builds a LoadResult through
 * TravelUtils.createDownloadRequest. onPostExecute uses that result to show a no-connection prompt
 * or run a GuideActionTask. Separately, it enqueues a download whenever LoadResult.shouldDownload
 * agrees.
 */
package app.reminder;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.alivetravel.app.R;

import app.util5.AppSettings;

import app.trip.model3.LoadResult;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import app.trip.TripQueries;
import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.guide3.GuideActionTask;
import app.executor2.BackgroundExecutor;
import app.dispatch.RegistrationCallback;
import app.poi2.TripRecords;
import util.SystemUtils;

public final class RouteLoadTask extends BaseTask {
   /**
    * 0 selects the first variant; any other value selects the second, which also marks the guide
    * as active.
    */
   public final int mode;
   public final FragmentActivity activity;
   public final String name;
   public final int tripId;
   public final int dayIndex;
   public final int kind;
   /**
    * An Observer handed to enqueueDownload when a download is queued.
    */
   public final Observer lifecycleOwner;

   public RouteLoadTask(FragmentActivity activity, String name, int tripId, int dayIndex, int kind, Observer lifecycleOwner, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.name = name;
      this.tripId = tripId;
      this.dayIndex = dayIndex;
      this.kind = kind;
      this.lifecycleOwner = lifecycleOwner;
   }

   @Override
   public final void onPostExecute(Object input) {
      switch(this.mode) {
         case 0:
            LoadResult result = (LoadResult)input;
            FragmentActivity activity = this.activity;
            // doInBackground returns null when the activity was already gone. That case and a destroyed
            // activity end delivery with nothing shown.
            if (TravelUtils.isActivityDestroyed(activity) || result == null) {
               return;
            }

            Context applicationContext = activity.getApplicationContext();
            // The guide opens unless the result is not ready and still needs a download. In that
            // case only an offline result shows the prompt, so ready=false, required=true,
            // online=true shows nothing here and goes straight to the download check.
            if (!result.isReady() && result.isDownloadRequired()) {
               if (!result.online) {
                  TripHelper.ensureNetworkWithSettings(R.string.You_are_not_connected_to_the_Internet, activity);
               }
            } else {
               String sku = result.sku;
               if (!TravelUtils.isActivityDestroyed(activity)) {
                  BackgroundExecutor.runOnRender(new GuideActionTask(sku, activity, 2));
               }
            }

            // This runs after either branch, so one result can both open the guide and queue a
            // download; connectivity is read again at this point.
            if (LoadResult.shouldDownload(result)) {
               boolean isConnectedToInternet = SystemUtils.hasInternetConnection(applicationContext);
               String sku = result.sku;
               Observer lifecycleOwner = this.lifecycleOwner;
               FragmentActivity hostActivity = this.activity;
               TravelUtils.enqueueDownload(sku, this.dayIndex, isConnectedToInternet, lifecycleOwner, hostActivity, hostActivity);
            }
            break;
         default:
            result = (LoadResult)input;
            activity = this.activity;
            if (TravelUtils.isActivityDestroyed(activity) || result == null) {
               return;
            }

            Context context = activity.getApplicationContext();
            // This variant decides on online alone: an online result opens the guide with argument
            // 3, an offline one shows the prompt, and the download check below runs in both cases.
            if (result.online) {
               if (!TravelUtils.isActivityDestroyed(activity)) {
                  BackgroundExecutor.runOnRender(new GuideActionTask(result.sku, activity, 3));
               }
            } else {
               TripHelper.ensureNetworkWithSettings(R.string.You_are_not_connected_to_the_Internet, activity);
            }

            if (LoadResult.shouldDownload(result)) {
               boolean isConnectedToInternet = SystemUtils.hasInternetConnection(context);
               String sku = result.sku;
               Observer lifecycleOwner = this.lifecycleOwner;
               FragmentActivity hostActivity = this.activity;
               TravelUtils.enqueueDownload(sku, this.dayIndex, isConnectedToInternet, lifecycleOwner, hostActivity, hostActivity);
            }
      }

   }

   @Override
   public final Object doInBackground() {
      LoadResult resultLoad = null;
      TravelDatabase database = null;
      switch(this.mode) {
         case 0:
            FragmentActivity activity = this.activity;
            if (!TravelUtils.isActivityDestroyed(activity)) {
               Context ctx = activity.getApplicationContext();
               database = TravelDatabase.getInstance(ctx);
               TripQueries.setPoiTranslated(ctx, this.name);
               TripRecords.updateCachePath(this.name, this.tripId, this.dayIndex, this.kind, false, database);
               // The feature flag is on when the named trip, or isTripAvailableOffline for -1,
               // reports offline availability; only then is the map mode stored for the name.
               AppSettings.setFeatureEnabled(TripRecords.checkTripAvailableOffline(this.name, database) || TripQueries.isTripAvailableOffline(-1, database));
               if (AppSettings.isFeatureEnabled(ctx)) {
                  UserPrefs.setMapModeForKey(database.context, -1, this.name);
               }

               AppSettings.getInstance(ctx).reloadSettings(ctx);
               RegistrationCallback callback = new RegistrationCallback(5, activity);
               // This call differs from the default branch's only in the callback code and in
               // which of the seventh and eighth arguments is true.
               resultLoad = TravelUtils.createDownloadRequest(this.name, false, this.dayIndex, this.tripId, false, false, false, true, false, false, callback, ctx);
            }

            return resultLoad;
         default:
            FragmentActivity fAct = this.activity;
            if (!TravelUtils.isActivityDestroyed(fAct)) {
               Context ctx = fAct.getApplicationContext();
               TripQueries.setPoiTranslated(ctx, this.name);
               database = TravelDatabase.getInstance(ctx);
               TripRecords.updateCachePath(this.name, this.tripId, this.dayIndex, this.kind, false, database);
               AppSettings.setFeatureEnabled(TripRecords.checkTripAvailableOffline(this.name, database) || TripQueries.isTripAvailableOffline(-1, database));
               if (AppSettings.isFeatureEnabled(ctx)) {
                  UserPrefs.setMapModeForKey(database.context, -1, this.name);
               }

               AppSettings.getInstance(ctx).reloadSettings(ctx);
               // Only this variant records the name as the active guide, after settings are
               // reloaded and before the request is built.
               TripQueries.setActiveGuide(this.name, database);
               RegistrationCallback callback = new RegistrationCallback(6, fAct);
               resultLoad = TravelUtils.createDownloadRequest(this.name, false, this.dayIndex, this.tripId, false, false, true, false, false, false, callback, ctx);
            }

            return resultLoad;
      }
   }
}
