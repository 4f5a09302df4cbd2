/*
 * A location-worker task whose behaviour is chosen by mode. Mode 0 sends fresh locations to a
 * geofence manager while IS_GEOFENCE_ACTIVATED is on. Mode 1 registers the user's stored geofences
 * while m_user_geo_1_ is on. Any other mode runs a BackgroundAction on the executor. The shared
 * handler is created lazily in processLocation and released in cancel. isDisabled checks the
 * preferences against the current trip info. Each early exit in processLocation completes the
 * worker with success; otherwise the completer is handed on.
 */
package app.location.tracking;

import android.content.Context;
import android.location.Location;

import androidx.camera.core.impl.BaseTask;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.velbevik.workers.BaseWorker;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Future;

import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.geofence.GeofenceManager;
import app.links.TripDetails;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.location4.LocationCache;
import app.trip.TripQueries;
import androidx.work.ListenableWorker;
import app.util5.AppUtils;

/**
 * The handler's type depends on mode. Mode 0 holds a GeofenceManager, mode 1 a
 * app.geofence2.GeofenceManager, and any other mode a Future. Each cast below relies on this.
 */
public final class LocationModeTask extends LocationWorkerTask {

   public static final int DEFAULT_MODE = 0;
   /**
    * Null until the first processLocation call in its mode, and null again after cancel.
    */
   public Object handler;
   public final int mode;

   public LocationModeTask(int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean isEnabled(Context context) {
      // Every mode reports enabled, so shouldSkip depends only on the location permission check.
      switch(this.mode) {
      case 0:
         return true;
      case 1:
         return true;
      default:
         return true;
      }
   }

   @Override
   public final void processLocation(Location location, CallbackToFutureAdapter.Completer completer, BaseWorker worker) {
      switch (this.mode) {
         case 0:
            // A stopped worker still gets a success result so its future completes.
            if (!worker.isRunning()) {
               completer.set(ListenableWorker.Result.success());
            } else {
               Objects.toString(location);
               try {
                  Context context = worker.context;
                  // Without location permission, the geofences are left untouched.
                  if (!AppUtils.hasLocationPermission(context)) {
                     completer.set(ListenableWorker.Result.success());
                  } else if (UserPrefs.getInstance(context).getBoolean("IS_GEOFENCE_ACTIVATED", false) && location != null) {
                     // A location counts as stale when it is null, has a time below 1, or has
                     // invalid coordinates.
                     if (!isStaleLocation(location)) {
                        // Only fresh locations are stored in the shared cache.
                        LocationCache.instance.lastLocation = location;
                        // The manager is built once and reused across calls until cancel drops it.
                        // updateGeofences receives the completer and finishes the work.
                        if ((GeofenceManager) this.handler == null) {
                           this.handler = new GeofenceManager(context);
                        }
                        ((GeofenceManager) this.handler).updateGeofences(location, completer);
                     } else {
                        completer.set(ListenableWorker.Result.success());
                     }
                  } else {
                     Objects.toString(location);
                     completer.set(ListenableWorker.Result.success());
                  }
               } catch (Exception e) {
                  // Any failure still reports success, and WorkManager does not retry a successful
                  // work result.
                  completer.set(ListenableWorker.Result.success());
               }
            }
            return;
         case 1:
            if (!worker.isRunning()) {
               completer.set(ListenableWorker.Result.success());
            } else {
               Objects.toString(location);
               try {
                  Context context = worker.context;
                  if (!AppUtils.hasLocationPermission(context)) {
                     completer.set(ListenableWorker.Result.success());
                  } else if (UserPrefs.getInstance(context).getBoolean("m_user_geo_1_", false) && location != null) {
                     if (!isStaleLocation(location)) {
                        if ((app.geofence2.GeofenceManager) this.handler == null) {
                           // Reused like mode 0's manager. Each call reads the user's geofences
                           // from TravelDatabase again and passes them to register along with the
                           // completer.
                           this.handler = new app.geofence2.GeofenceManager(context);
                        }
                        ((app.geofence2.GeofenceManager) this.handler).register(TripQueries.loadUserGeofences(TravelDatabase.getInstance(context)), completer, context);
                     } else {
                        completer.set(ListenableWorker.Result.success());
                     }
                  } else {
                     Objects.toString(location);
                     completer.set(ListenableWorker.Result.success());
                  }
               } catch (Exception e) {
                  completer.set(ListenableWorker.Result.success());
               }
            }
            return;
         default:
            if (!worker.isRunning()) {
               completer.set(ListenableWorker.Result.success());
            } else {
               Context context = worker.context;
               // Without an internet connection, nothing is scheduled.
               if (!app.util3.AppUtils.hasInternetConnection(context)) {
                  completer.set(ListenableWorker.Result.success());
               } else {
                  BackgroundAction action = new BackgroundAction(this, context, location, worker, completer);
                  // The previous Future, null on the first call, is passed in, and the returned
                  // Future is kept so cancel can stop it.
                  this.handler = BackgroundExecutor.replacePrefetch(action, (Future)this.handler);
               }
            }
            return;
      }
   }

   @Override
   public final void cancel() {
      switch (this.mode) {
         case 0: {
            // Cancels the pending registration and drops the manager's context, intent, geofences
            // and last location. Nulling handler makes the next processLocation build a fresh
            // manager.
            GeofenceManager manager = (GeofenceManager) this.handler;
            if (manager != null) {
               BackgroundExecutor.cancelFuture(manager.registerFuture);
               manager.registerFuture = null;
               manager.pendingIntent = null;
               manager.context = null;
               ArrayList geofences = manager.geofences;
               if (geofences != null) {
                  geofences.clear();
                  manager.geofences = null;
               }

               manager.lastLocation = null;
               this.handler = null;
            }
            return;
         }
         case 1: {
            // Same teardown for the mode 1 manager, using its pendingTask and appContext fields.
            app.geofence2.GeofenceManager manager = (app.geofence2.GeofenceManager) this.handler;
            if (manager != null) {
               BackgroundExecutor.cancelFuture(manager.pendingTask);
               manager.pendingTask = null;
               manager.pendingIntent = null;
               manager.appContext = null;
               ArrayList geofences = manager.geofences;
               if (geofences != null) {
                  geofences.clear();
                  manager.geofences = null;
               }

               this.handler = null;
            }
            return;
         }
         default: {
            // Cancels the running action's Future and forgets it.
            BackgroundExecutor.cancelFuture((Future) this.handler);
            this.handler = null;
            return;
         }
      }
   }

   @Override
   public final boolean isDisabled(Context context) {
      // Starts as disabled; only the fully satisfied trip checks return false.
      boolean disabled = true;
      switch(this.mode) {
      case 0:
         BaseTask prefs = UserPrefs.getInstance(context);
         boolean result;
         // Mode 0 is disabled in any of these cases: geofencing is off, there is no active trip,
         // the trip is restricted while getUta is not 3, or the trip has no dates. Example: an
         // active restricted trip with getUta equal to 3 and dates set returns false.
         if(!prefs.getBoolean("IS_GEOFENCE_ACTIVATED", false)) {
            result = disabled;
         } else {
            TravelDatabase database = TravelDatabase.getInstance(context);
            TripDetails details = TripQueries.loadTripInfo(database);
            if(TripDetails.isEmptyOrInactive(details)) {
               result = disabled;
            } else if(details.restricted && ModePrefs.getUta(context) != 3) {
               // Side effect: a blocked restricted trip also clears has_tk_on.
               ModePrefs.setHasTkOn(context, false);
               result = disabled;
            } else if(details.dates != null) {
               result = false;
            } else {
               ModePrefs.setHasTkOn(context, false);
               result = disabled;
            }
         }

         return result;
      // Mode 1 runs the same trip checks under its own key but never clears has_tk_on.
      case 1:
         BaseTask userPrefs = UserPrefs.getInstance(context);
         if(!userPrefs.getBoolean("m_user_geo_1_", false)) {
            return disabled;
         }

         TravelDatabase userDatabase = TravelDatabase.getInstance(context);
         TripDetails userDetails = TripQueries.loadTripInfo(userDatabase);
         if(!TripDetails.isEmptyOrInactive(userDetails) && (!userDetails.restricted || ModePrefs.getUta(context) == 3) && userDetails.dates != null) {
            return false;
         }

         return disabled;
      default:
         // Any other mode always reports disabled.
         return true;
      }
   }
}
