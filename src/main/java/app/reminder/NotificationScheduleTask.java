/*
 * Runs one of four database jobs picked by mode and applies the result on delivery. Modes 0 to 2
 * load data for a screen or model: a trip's documents, a route summary, or a single POI. Any other
 * mode reads two dates for a trip's notifications in the background. onPostExecute then either
 * removes the trip's geofences or schedules one or two broadcast alarms at those dates. Every mode
 * reads tripId and enabled, while the type of target follows mode.
 */
package app.reminder;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevik.receiver.ScheduleNotificationBroadcastReceiver;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.poi2.NotificationDao;
import app.poi2.Poi;
import app.poi2.TravelGroup;
import app.poi2.TalbeVo;
import app.poi2.Trip;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.document3.Document2;
import app.document.DocumentListDialog;
import app.guide7.CityBounds;
import app.helpers.TaskDispatcher;
import app.map7.MapFragment;
import app.model2.RouteHolder;
import app.travel.util.TravelUtils;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;
import app.util3.PermissionRequester;
import util.SystemUtils;
import app.executor2.BackgroundExecutor;
import appmodel.ApplicationViewModel;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;

/**
 * The mode picks what target is and what doInBackground returns. Mode 0 gives a document list for
 * TripEntryActivity, 1 a RouteHolder for ApplicationViewModel, 2 a POI for MapFragment, and
 * anything else a pair of dates for alarm scheduling with target a Context.
 */
public final class NotificationScheduleTask extends BaseTask {
   /**
    * Only the first constructor accepts an arbitrary value; anything outside 0 to 2 selects the
    * alarm path.
    */
   public final int mode;
   public final Object target;
   public final int tripId;
   public final boolean enabled;

   /**
    * docId is stored as mode, so passing 1 or 2 selects the view-model or map-fragment path, and
    * target must then be of that type for the casts to hold.
    */
   public NotificationScheduleTask(int tripId, int docId, Object context, boolean enabled) {
      this.mode = docId;
      this.target = context;
      this.tripId = tripId;
      this.enabled = enabled;
   }

   /**
    * Mode 3 falls into both default branches, so this constructor always builds the alarm path.
    */
   public NotificationScheduleTask(int tripId, Context context, boolean enabled) {
      this.mode = 3;
      this.enabled = enabled;
      this.tripId = tripId;
      this.target = context;
   }

   public NotificationScheduleTask(int tripId, TripEntryActivity activity, boolean enabled) {
      this.mode = 0;
      this.tripId = tripId;
      this.target = activity;
      this.enabled = enabled;
   }

   @Override
   public final void onPostExecute(Object input) {
      boolean enabled = this.enabled;
      Object target = this.target;
      switch(this.mode) {
         case 0:
            ArrayList list = (ArrayList)input;
            FragmentActivity activity = (TripEntryActivity)target;
            // Nothing is shown for a null list or a destroyed activity. An empty list also ends
            // with nothing shown, because neither branch below matches it.
            if (TravelUtils.isActivityDestroyed(activity) || list == null) {
               return;
            }

            // A single document is opened directly through TaskDispatcher unless the host is
            // finishing. Two or more documents go to a list dialog together with the trip id and
            // the enabled flag.
            if (list.size() == 1) {
               TalbeVo doc = (TalbeVo)list.get(0);
               if (!TravelUtils.isHostFinishing(activity)) {
                  BackgroundExecutor.runOnRender(new TaskDispatcher(activity, doc, false, 19));
               }
            } else if (!AppUtils.isEmptyList(list)) {
               FragmentManager manager = activity.getSupportFragmentManager();
               DocumentListDialog.showDocumentList(this.tripId, this.enabled, true, list, null, manager);
            }
            break;
         case 1:
            RouteHolder payload = (RouteHolder)input;
            ((ApplicationViewModel)target).setValue(payload);
            break;
         case 2:
            TravelGroup trip = (TravelGroup)input;
            ((MapFragment)target).onRouteSelected(trip, enabled);
            break;
         default:
            OffsetDateTime[] pair = (OffsetDateTime[])input;
            // pair[0] is doInBackground's next notification date and pair[1] its geofence end time. A null
            // first date leaves the second unused.
            if (pair != null) {
               OffsetDateTime onEnter = pair[0];
               Context context = (Context)target;
               int tripId = this.tripId;
               // With no next date, geofences are removed only when enabled is false; with enabled
               // true, nothing is scheduled or removed.
               if (onEnter == null) {
                  if (!enabled) {
                     ScheduleNotificationBroadcastReceiver.removeVoyageGeofences(tripId, context);
                  }
               } else {
                  OffsetDateTime onLeaveTripActivity = pair[1];
                  int REQUEST_CODE_SCHEDULE_REMINDER_ON_ENTER = ScheduleNotificationBroadcastReceiver.DEFAULT_MODE;
                  OffsetDateTime now = OffsetDateTime.now();
                  // atZoneSimilarLocal keeps the trigger's local date and time but places it in
                  // the current offset. For example, 10:00+00:00 read while now is at +02:00
                  // becomes 10:00+02:00.
                  ZonedDateTime triggerZone = onEnter.atZoneSimilarLocal(now.getOffset());
                  Duration duration = SystemUtils.safeDuration(now, triggerZone);
                  long delay = duration.toMillis();
                  // A trigger already in the past still fires, because a negative delay becomes
                  // 5000 ms. A length of 120000 ms, by contrast, sets the alarm two minutes after
                  // the current elapsedRealtime.
                  delay = delay < 0L ? 5000L : delay;
                  Intent enterIntent = ScheduleNotificationBroadcastReceiver.buildGeofenceIntent(tripId, context);
                  // The enter and off alarms use different request codes, so scheduling one does
                  // not replace the other's pending intent.
                  PendingIntent pi = PendingIntent.getBroadcast(context, 432908, enterIntent, 201326592);
                  AppUtils.scheduleAlarm(2, SystemClock.elapsedRealtime() + delay, pi, context);
                  // The off alarm is scheduled only together with an enter alarm, and an off time
                  // already past becomes a 60000 ms delay.
                  if (onLeaveTripActivity != null) {
                     now = OffsetDateTime.now();
                     triggerZone = onLeaveTripActivity.atZoneSimilarLocal(now.getOffset());
                     duration = SystemUtils.safeDuration(now, triggerZone);
                     delay = duration.toMillis();
                     delay = delay < 0L ? 60000L : delay;
                     Intent intent = PermissionRequester.createIntent(-1,
                             StringHelper.appendPackageName(context, new StringBuilder(), ".action.SCHEDUL.GEOFENCE.off"),
                             ScheduleNotificationBroadcastReceiver.class, context);
                     pi = PendingIntent.getBroadcast(context, 432909, intent, 201326592);
                     AppUtils.scheduleAlarm(2, SystemClock.elapsedRealtime() + delay, pi, context);
                  }
               }
            }
      }

   }

   @Override
   public final Object doInBackground() {
      switch(this.mode) {
         case 0: {
            int tripId = this.tripId;
            TripEntryActivity activity = (TripEntryActivity)this.target;
            Context ctx = activity.getApplicationContext();
            TravelDatabase database = TravelDatabase.getInstance(ctx);
            // Each row becomes one Document2 wrapped in a TalbeVo. All rows share the single MIME
            // type read from AppContextHelper before the loop, and a null cursor yields an empty
            // list.
            ArrayList documentList = new ArrayList<>();
            try (Cursor cursor = TalbeVo.buildDocumentQuery(tripId, database)) {
               String mimeType = AppContextHelper.getInstance(database.context).getMimeType();
               while (cursor != null && cursor.moveToNext()) {
                  Document2 doc = new Document2();
                  doc.id = TravelDataHelper.getIntColumn("ZDOC_ZIDMTRIP", cursor);
                  doc.fileName = TravelDataHelper.getStringColumn("ZDOC_ZFILE_NAME", cursor);
                  doc.url = TravelDataHelper.getStringColumn("ZDOC_ZURL", cursor);
                  doc.presignedUrl = TravelDataHelper.getStringColumn("ZDOC_ZURL_TMP", cursor);
                  doc.type = TravelDataHelper.getIntColumn("ZDOC_ZTRAVELID", cursor);
                  doc.mimeType = mimeType;
                  TalbeVo talbeVo = TalbeVo.fromDocumentModel(false, doc, mimeType);
                  documentList.add(talbeVo);
               }
            } catch (Throwable e) {
               // a failed read returns the documents collected so far
            }

            return documentList;
         }
         case 1: {
            Application application = ((ApplicationViewModel)this.target).application;
            TravelDatabase database = TravelDatabase.getInstance(application);
            Poi activePoi = null;
            // The active POI is loaded from the main trip's current day only when enabled is set;
            // otherwise RouteHolder receives null for it.
            if (this.enabled) {
               Trip currentTrip = Trip.refreshMainTrip(false, TravelDatabase.getInstance(application));
               activePoi = Poi.loadTripPoi(currentTrip.currentDayNumber, currentTrip.id, database);
            }

            return new RouteHolder(Poi.loadPoiSummary(this.tripId, database), CityBounds.findCurrent(database), activePoi);
         }
         case 2: {
            TravelDatabase database = ((MapFragment)this.target).getDatabase();
            // This uses the fragment's own database rather than TravelDatabase.getInstance.
            return TravelDataHelper.loadPoi(this.tripId, database, false);
         }
         default: {
            // The enabled flag is passed into the next-date query, and onPostExecute later uses it
            // to decide whether geofences are removed.
            boolean geofence = this.enabled;
            int tripId = this.tripId;
            Context context = (Context)this.target;
            TravelDatabase database = TravelDatabase.getInstance(context);
            OffsetDateTime onEnter = null;
            OffsetDateTime onNextDateBefore = null;

            // Each of the two reads has its own try, so a failing query leaves only its own date
            // null and the other date is still returned.
            try {
               OffsetDateTime nextDate = null;
               try (Cursor cursor = database.rawQuery2(NotificationDao.buildNextDateQuery(tripId, geofence), null)) {
                  if (cursor != null && cursor.moveToFirst()) {
                     // Only the first row counts; its nextDate column is converted with
                     // epochSecondsToUtcDateTime.
                     nextDate = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("nextDate", cursor));
                  }
               }
               onNextDateBefore = nextDate;
            } catch (Exception e) {
            }

            database = TravelDatabase.getInstance(context);

            try {
               // earliest geofence end time that no other geofence of the trip still covers one minute later
               String query = " select mainnotif.ZENDDATEVALIDITY  from  znotification mainnotif  where ztype='geofence'  and mainnotif.zvoyageid="
                       + tripId
                       + " and  ( select subnotif.zsku from   znotification subnotif  where subnotif.zvoyageid="
                       + tripId
                       + " and subnotif.ztype='geofence'  and subnotif.zsku!= mainnotif.zsku   and abs(strftime('%s',datetime(datetime(mainnotif.ZENDDATEVALIDITY ,'unixepoch') ,'+1 minute' ))) *1000  between subnotif.ZSTARTDATEVALIDITY  and subnotif.ZENDDATEVALIDITY limit 1) is null  order by  mainnotif.ZENDDATEVALIDITY asc  limit 1 ";
               OffsetDateTime endDate = null;
               try (Cursor cursor = database.rawQuery2(query, null)) {
                  // Column 0 is the single selected ZENDDATEVALIDITY. With no qualifying row,
                  // onEnter stays null, which becomes pair[1], so no off alarm is set.
                  if (cursor != null && cursor.moveToNext()) {
                     endDate = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(cursor.getLong(0));
                  }
               }
               onEnter = endDate;
            } catch (Exception e) {
            }

            // Order matters: onPostExecute reads index 0 as the enter trigger and index 1 as the off trigger.
            return new OffsetDateTime[]{onNextDateBefore, onEnter};
         }
      }
   }
}
