/*
 * Tracks location for a trip when the has_tk_on flag is set and the current time falls in the
 * trip's window. Checks are throttled by two stored timestamps. processLocation hands each
 * location to a BackgroundAction on the executor and keeps its Future for cancel. Both isEnabled
 * and isDisabled clear has_tk_on when the trip is restricted without getUta equal to 3 or has no
 * dates.
 */
package app.location.tracking;

import android.content.Context;
import android.location.Location;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.velbevik.workers.BaseWorker;

import java.util.concurrent.Future;

import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.links.TripDetails;
import app.locale.ModePrefs;
import app.trip.TripQueries;
import androidx.work.ListenableWorker;
import app.util3.AppUtils;

public final class TkLocationTask extends LocationWorkerTask {

   public Future locationFuture;
   public Future processFuture;

   @Override
   public final boolean isEnabled(Context context) {
      boolean enabled = false;
      // Each check below returns disabled on failure. In order they are: has_tk_on set, next-check
      // time not reached, internet available, last attempt over five minutes ago, and then the
      // trip checks.
      if(!ModePrefs.getDlInstance(context).getBoolean("has_tk_on", false)) {
         enabled = false;
      } else {
         // kttssl1 holds the next time to check; 0 means unset and -1 means reset. Example: a
         // stored value of 1000 with now at 900 keeps the task disabled.
         long nextCheckTime = ModePrefs.getDlInstance(context).getLong(0L, "kttssl1");
         long now = AppUtils.currentTimeMillis();
         if(nextCheckTime > 0L && nextCheckTime >= now) {
            enabled = false;
         } else if(!AppUtils.hasInternetConnection(context)) {
            enabled = false;
         } else {
            long lastAttemptTime = ModePrefs.getDlInstance(context).getLong(0L, "tehthrw131ert1");
            // Example: an attempt three minutes ago gives disabled, while one six minutes ago goes
            // on to the trip checks.
            if(lastAttemptTime > 0L && AppUtils.currentTimeMillis() - lastAttemptTime < FIVE_MINUTES_MILLIS) {
               enabled = false;
            } else {
               // Reset before the trip checks, so an old start time cannot block later runs. It is
               // set again only when the trip has not begun.
               ModePrefs.getDlInstance(context).putLong(-1L, "kttssl1");
               TravelDatabase database = TravelDatabase.getInstance(context);
               TripDetails details = TripQueries.loadTripInfo(database);
               if(TripDetails.isEmptyOrInactive(details)) {
                  ModePrefs.setHasTkOn(context, false);
                  enabled = false;
               } else if(details.restricted && ModePrefs.getUta(context) != 3) {
                  ModePrefs.setHasTkOn(context, false);
                  enabled = false;
               } else if(details.dates == null) {
                  ModePrefs.setHasTkOn(context, false);
                  enabled = false;
               } else {
                  now = AppUtils.currentTimeMillis();
                  long startTime = com.bumptech.glide.d_2.localDateTimeToEpochSeconds(details.dates[0]);
                  // dates[0] is the start and dates[1] the end. The end is pushed out by
                  // DAY_MILLIS.
                  long endTime = com.bumptech.glide.d_2.localDateTimeToEpochSeconds(details.dates[1]) + DAY_MILLIS;
                  // Before the trip starts, remember the start time as the next check
                  if(startTime > 0L && now <= startTime) {
                     ModePrefs.getDlInstance(context).putLong(startTime, "kttssl1");
                     return false;
                  }

                  // Enabled only for a positive start time with now at or before the extended end.
                  // A start of 0 or a passed end leaves the task disabled.
                  if(startTime > 0L && now <= endTime) {
                     enabled = true;
                  }
               }
            }
         }
      }

      return enabled;
   }

   @Override
   public final void processLocation(Location location, CallbackToFutureAdapter.Completer completer, BaseWorker worker) {
      // A stopped worker or a lost connection completes at once with success.
      if(!worker.isRunning()) {
         completer.set(ListenableWorker.Result.success());
      } else if(!AppUtils.hasInternetConnection(worker.context)) {
         completer.set(ListenableWorker.Result.success());
      } else {
         BackgroundAction action = new BackgroundAction(this, worker, completer, location, 0);
         // The previous processFuture is passed in, and the returned one is kept for cancel.
         this.processFuture = BackgroundExecutor.replacePrefetch(action, this.processFuture);
      }
   }

   @Override
   public final void cancel() {
      // Cancels both futures and nulls them, so a later cancel call handles nulls again.
      BackgroundExecutor.cancelFuture(this.locationFuture);
      this.locationFuture = null;
      BackgroundExecutor.cancelFuture(this.processFuture);
      this.processFuture = null;
   }

   @Override
   public final boolean isDisabled(Context context) {
      boolean disabled = true;
      // The same trip checks as isEnabled, without the throttles or the time window. A trip whose
      // window has passed therefore still reports not disabled.
      if(!ModePrefs.getDlInstance(context).getBoolean("has_tk_on", false)) {
         disabled = true;
      } else {
         TravelDatabase database = TravelDatabase.getInstance(context);
         TripDetails details = TripQueries.loadTripInfo(database);
         if(TripDetails.isEmptyOrInactive(details)) {
            disabled = true;
         } else if(details.restricted && ModePrefs.getUta(context) != 3) {
            ModePrefs.setHasTkOn(context, false);
            disabled = true;
         } else if(details.dates == null) {
            ModePrefs.setHasTkOn(context, false);
            disabled = true;
         } else {
            disabled = false;
         }
      }

      return disabled;
   }
}
