/*
 * Runs one of three background jobs, chosen by the mode that each constructor fixes, and hands the
 * result to onPostExecute, which casts its input to the type that the same mode's doInBackground
 * returns. Modes 0 and 1 prepare a guide for the activity held in owner. They update cached trip
 * records and settings, then build a LoadResult through TravelUtils.createDownloadRequest. After
 * that, onPostExecute opens the guide or itinerary and starts a download when the result asks for
 * one. Mode 2 queries points of interest around a GeoPoint and passes the cursor to an
 * ApplicationStateViewModel, so the meaning of owner, payload and the three ints depends on mode.
 */
package app.reminder;

import android.content.Context;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.util5.AppSettings;
import app.util5.AppUtils;

import app.database.TravelDatabase;
import app.trip.TripQueries;
import app.trip.model3.LoadResult;
import app.guide3.GuideActionTask;
import util.SystemUtils;
import app.travel.util.TravelUtils;
import app.executor2.BackgroundExecutor;
import app.dispatch.RegistrationCallback;
import app.locale.UserPrefs;
import app.poi2.TripRecords;
import poi.LocationRepository;
import viewmodel2.ApplicationStateViewModel;
import geo.GeoPoint;

public final class ActionTask extends BaseTask {
   /**
    * Fixed by the constructor used: 0 for the TripLiveDataObserver one, 1 for the String one and 2
    * for the view-model one; every switch sends any value other than 0 or 1 to its default branch.
    */
   public final int mode;
   /**
    * A FragmentActivity in modes 0 and 1, and in mode 2 the GeoPoint passed to the POI query.
    */
   public final Object owner;
   public final int tripId;
   public final int count;
   public final int offset;
   /**
    * A TripLiveDataObserver in mode 0, the String key used for the trip records and download
    * request in mode 1, and the ApplicationStateViewModel that receives the cursor in mode 2.
    */
   public final Object payload;

   public ActionTask(FragmentActivity owner, int tripId, int count, int offset, TripLiveDataObserver payload) {
      this.mode = 0;
      this.owner = owner;
      this.tripId = tripId;
      this.count = count;
      this.offset = offset;
      this.payload = payload;
   }

   public ActionTask(FragmentActivity owner, String payload, int tripId, int count, int offset) {
      this.mode = 1;
      this.owner = owner;
      this.payload = payload;
      this.tripId = tripId;
      this.count = count;
      this.offset = offset;
   }

   /**
    * In this mode, doInBackground passes offset, the point, tripId and count to
    * LocationRepository.queryPoisInArea, in that order.
    */
   public ActionTask(ApplicationStateViewModel payload, int tripId, int count, int offset, GeoPoint owner) {
      this.mode = 2;
      this.payload = payload;
      this.tripId = tripId;
      this.count = count;
      this.offset = offset;
      this.owner = owner;
   }

   @Override
   public final void onPostExecute(Object input) {
      switch(this.mode) {
         case 0: {
            LoadResult result = (LoadResult)input;
            FragmentActivity activity = (FragmentActivity)this.owner;
            // A null result or a destroyed activity skips both steps below. Opening the guide and
            // enqueuing a download are checked independently, so one result can trigger either,
            // both or neither.
            if (!TravelUtils.isActivityDestroyed(activity) && result != null) {
               if (result.canOpen) {
                  String sku = result.sku;
                  if (!TravelUtils.isActivityDestroyed(activity)) {
                     BackgroundExecutor.runOnRender(new GuideActionTask(sku, activity, 2));
                  }
               }

               if (LoadResult.shouldDownload(result)) {
                  String sku = result.sku;
                  TripLiveDataObserver payload = (TripLiveDataObserver)this.payload;
                  FragmentActivity hostActivity = (FragmentActivity)this.owner;
                  TravelUtils.enqueueDownload(sku, this.count, false, payload, hostActivity, hostActivity);
               }
            }
            break;
         }
         case 1: {
            LoadResult result = (LoadResult)input;
            FragmentActivity activity = (FragmentActivity)this.owner;
            // Unlike mode 0, the itinerary task starts for every non-null result without a canOpen
            // check, and a needed download goes through startDownload instead of enqueueDownload.
            if (!TravelUtils.isActivityDestroyed(activity) && result != null) {
               if (!TravelUtils.isActivityDestroyed(activity)) {
                  String sku = result.sku;
                  BackgroundExecutor.runOnRender(new ItineraryTask(sku, this.tripId, 0, activity));
               }

               if (LoadResult.shouldDownload(result)) {
                  String sku = result.sku;
                  // Connectivity is read when the result is delivered, not when the background
                  // work ran.
                  boolean connected = SystemUtils.hasInternetConnection(activity.getApplicationContext());
                  TravelUtils.startDownload(sku, this.count, connected, activity);
               }
            }
            break;
         }
         default: {
            // The cursor is not closed here; it goes to the view model unchanged.
            Cursor cursor = (Cursor)input;
            ((ApplicationStateViewModel)this.payload).onCursorLoaded(cursor);
         }
      }
   }

   @Override
   public final Object doInBackground() {
      switch(this.mode) {
         case 0: {
            FragmentActivity activity = (FragmentActivity)this.owner;
            Context applicationContext = activity.getApplicationContext();
            // Mode 0 passes an empty string here and uses the fixed key "ghost_city" for both the
            // cache update and the download request, instead of a caller-supplied key.
            TripQueries.setPoiTranslated(applicationContext, "");
            TravelDatabase database = TravelDatabase.getInstance(activity.getApplicationContext());
            TripRecords.updateCachePath("ghost_city", this.tripId, this.count, this.offset, false, database);
            // Unlike mode 1, this branch runs no destroyed-activity check and does not recompute
            // the feature flag before reloading settings.
            AppSettings.getInstance(applicationContext).reloadSettings(applicationContext);
            RegistrationCallback callback = new RegistrationCallback(4, activity);
            // This call differs from mode 1's only in the key, the callback code, and which of the
            // seventh and eighth arguments is true.
            return TravelUtils.createDownloadRequest("ghost_city", false, this.count, this.tripId, false, false, false, true, false, false, callback, applicationContext);
         }
         case 1: {
            // A destroyed activity yields null, and onPostExecute treats null as nothing to do.
            FragmentActivity ac = (FragmentActivity)this.owner;
            if (!TravelUtils.isActivityDestroyed(ac)) {
               Context co = ac.getApplicationContext();
               TripQueries.setPoiTranslated(co, (String)this.payload);
               TravelDatabase db = TravelDatabase.getInstance(co);
               TripRecords.updateCachePath((String)this.payload, this.tripId, this.count, this.offset, false, db);
               // The feature flag is on when this key's trip, or isTripAvailableOffline for -1,
               // reports offline availability; only then is the map mode stored for the key.
               AppSettings.setFeatureEnabled(TripRecords.checkTripAvailableOffline((String)this.payload, db) || TripQueries.isTripAvailableOffline(-1, db));
               if (AppSettings.isFeatureEnabled(co)) {
                  UserPrefs.setMapModeForKey(db.context, -1, (String)this.payload);
               }

               AppSettings.getInstance(co).reloadSettings(co);
               RegistrationCallback callback = new RegistrationCallback(7, ac);
               return TravelUtils.createDownloadRequest((String)this.payload, false, this.count, this.tripId, false, false, true, false, false, false, callback, co);
            }

            return null;
         }
         default: {
            TravelDatabase database = TravelDatabase.getInstance(((ApplicationStateViewModel)this.payload).application);
            GeoPoint point = (GeoPoint)this.owner;
            // The argument order is offset, point, tripId, count, which is not the order the
            // fields are declared in.
            Cursor cursor = LocationRepository.queryPoisInArea(this.offset, point, this.tripId, this.count, database);
            // The cursor is reset before it is returned; onPostExecute then hands it over without
            // touching it.
            AppUtils.resetCursor(cursor);
            return cursor;
         }
      }
   }
}
