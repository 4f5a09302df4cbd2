/*
 * Base for location-worker tasks. Subclasses decide whether they run, handle each location,
 * complete the worker's future, and release their work on cancel. Shared static helpers reject
 * stale fixes and log an analytics event. shouldSkip checks location permission before asking the
 * subclass's isEnabled.
 */
package app.location.tracking;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.Task;
import com.velbevik.workers.BaseWorker;

import java.util.concurrent.TimeUnit;

import app.analytics.AnalyticsEventBuilder;

import app.database2.TravelDataHelper;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;

public abstract class LocationWorkerTask {

   /**
    * Throttle window used by TkLocationTask, equal to 300,000 ms.
    */
   public static final long FIVE_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(5L);
   /**
    * 86,400,000 ms. TkLocationTask adds it to a trip's end time.
    */
   public static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);

   public abstract boolean isEnabled(Context context);

   public abstract void processLocation(Location location, CallbackToFutureAdapter.Completer completer, BaseWorker worker);

   public abstract void cancel();

   public abstract boolean isDisabled(Context context);

   public static boolean isValidResult(Task task) {
      // isSuccessful is checked first, so getResult is only read from a completed, successful
      // task.
      return task.isSuccessful() && !isStaleLocation((Location)task.getResult());
   }

   public static boolean isStaleLocation(Location location) {
      // A time of 0 counts as stale, as does a null location or invalid coordinates.
      return location == null || location.getTime() < 1L || !TravelDataHelper.isValidCoordinate(location.getLatitude(), location.getLongitude());
   }

   public static void logLocationEvent(Context context, String response) {
      AnalyticsEventBuilder event = new AnalyticsEventBuilder();
      event.putString("action", "lw");
      event.putString("lw_response", response);
      AnalyticsLogger.checkApplication(context);
   }

   // True when the needed location permission is missing or the task is not enabled
   public final boolean shouldSkip(Context context) {
      boolean isApi30OrAbove;
      // On Android 11 (API 30) and above, AppUtils.hasLocationPermission decides. Below that,
      // either the fine or the coarse permission is enough.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         isApi30OrAbove = true;
      } else {
         isApi30OrAbove = false;
      }

      if(isApi30OrAbove) {
         if(!AppUtils.hasLocationPermission(context)) {
            return true;
         }
      } else if(!AppUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
            && !AppUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
         return true;
      }

      // isEnabled runs last, so its preference and database work happens only when the permission
      // is present.
      return !isEnabled(context);
   }
}
