/*
 * Background task that loads one point of interest by id, turns it into an intent, and then
 * launches that intent in onPostExecute. The kind field, set by whichever constructor is used,
 * picks the branch in both methods. Kind 0 builds a plain-text ACTION_SEND share intent. Any other
 * kind builds an ACTION_EDIT calendar-event intent from the place's accommodation reservations.
 * When the place isn't found, doInBackground returns null and nothing is launched. A non-null
 * fragment is used to launch in preference to the activity.
 */
package app.poi.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.velbevik.view.poi.items.pager.PoiPagerFragment;

import app.poi2.Poi;
import app.poi2.TripVisits;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;

import app.util3.AppUtils;

import app.database.TravelDatabase;

import app.datepicker.TripUtils;

import list.model.ReservationSection;

import app.travel.util.TravelUtils;

public final class PoiActionLauncher extends BaseTask
{
    /**
     * Serves both as the context for loading in doInBackground and as the fallback launcher, so it
     * must be non-null.
     */
    public final FragmentActivity activity;
    public final PoiPagerFragment fragment;
    public final int id;
    /**
     * Is 0 for sharing and 1 for the calendar event. Both constructors take the same three types,
     * so only the argument order decides which one runs.
     */
    public final int kind;

    /**
     * The id-first argument order selects the share task.
     */
    public PoiActionLauncher(int id, FragmentActivity activity, PoiPagerFragment fragment)
    {
        kind = 0;
        this.id = id;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * The activity-first argument order selects the calendar-event task.
     */
    public PoiActionLauncher(FragmentActivity activity, int id, PoiPagerFragment fragment)
    {
        kind = 1;
        this.activity = activity;
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        switch (kind) {
            case 0:
            {
                final Intent intent = (Intent) obj;
                final FragmentActivity activity = this.activity;
                // A null intent (place not found) and a destroyed activity both end the task
                // without launching anything.
                if (!TravelUtils.isActivityDestroyed(activity) && (intent != null)) {
                    final PoiPagerFragment fragment = this.fragment;
                    if (fragment == null) {
                        TripUtils.startShareActivity(intent, activity);
                    } else {
                        TripUtils.startShareActivity(intent, fragment);
                    }
                }
                break;
            }
            default:
            {
                final Intent intent = (Intent) obj;
                final FragmentActivity activity = this.activity;
                if (!TravelUtils.isActivityDestroyed(activity) && (intent != null)) {
                    final Fragment fragment = this.fragment;
                    if (fragment != null) {
                        fragment.startActivity(intent);
                    } else {
                        activity.startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final Object doInBackground()
    {
        Object obj = null;
        switch (kind) {
            case 0:
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                final Context context = this.activity;
                final TravelDatabase db = TravelDatabase.getInstance(context.getApplicationContext());
                final Poi poi = Poi.loadPoiFull(id, db);
                if (poi == null) {
                    intent = null;
                }
                else {
                    // The share text uses a newline as its separator and goes out as EXTRA_TEXT
                    // with type text/plain.
                    final String text = com.bumptech.glide.e_2.getShareText(poi, "\n", context);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    obj = intent;
                }
                break;
            }
            default:
            {
                final Context ctx = activity.getApplicationContext();
                final TravelDatabase db = TravelDatabase.getInstance(ctx);
                final Poi poi = Poi.loadPoiFull(id, db);

                if (poi != null) {
                    final Intent intent = new Intent(Intent.ACTION_EDIT);
                    // Each ReservationSection supplies a start and end date-time, plus guestCount
                    // and childCount text that is parsed as the time of day for the begin and the
                    // end.
                    final ArrayList<ReservationSection> reservations = TripVisits.loadAccommodations(poi, false, true, TravelDatabase.getInstance(ctx));

                    LocalDateTime lastBeginHour = null, lastEndHour = null;
                    // Across several reservations the begin keeps the earliest value and the end
                    // keeps the latest, because each putExtra overwrites the previous one.
                    // Example: stays from the 3rd to the 5th and from the 4th to the 8th, both at
                    // noon, give an event from the 3rd to the 8th.
                    for (final ReservationSection reservation : reservations) {
                        final LocalDateTime begin = reservation.startTime;
                        final LocalDateTime end = reservation.endTime;

                        if (begin != null) {
                            LocalDateTime newBeginDate;
                            final LocalTime timeIn = com.bumptech.glide.d_2.parseLocalTime(reservation.guestCount);
                            if (timeIn == null) {
                                // When no time can be parsed, the hour falls back to 12. withHour
                                // keeps the original minutes, so 09:30 becomes 12:30.
                                newBeginDate = begin.withHour(12);
                            } else {
                                newBeginDate = begin.withHour(timeIn.getHour()).withMinute(timeIn.getMinute());
                            }
                            if (lastBeginHour != null) {
                                newBeginDate = AppUtils.minDateTime(newBeginDate, lastBeginHour);
                            }
                            // Calendar extras are in milliseconds, so the epoch-seconds value is
                            // multiplied by 1000.
                            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, AppUtils.toEpochSeconds(newBeginDate) * 1000L);
                            lastBeginHour = newBeginDate;
                        }

                        if (end != null) {
                            LocalDateTime newEndDate;
                            final LocalTime timeOut = com.bumptech.glide.d_2.parseLocalTime(reservation.childCount);
                            if (timeOut == null) {
                                newEndDate = end.withHour(12);
                            } else {
                                newEndDate = end.withHour(timeOut.getHour()).withMinute(timeOut.getMinute());
                            }
                            if (lastEndHour != null) {
                                newEndDate = AppUtils.maxDateTime(newEndDate, lastEndHour);
                            }
                            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, AppUtils.toEpochSeconds(newEndDate) * 1000L);
                            lastEndHour = newEndDate;
                        }

                        // The zone is set inside the loop, so it is written only when at least one
                        // reservation exists.
                        intent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
                    }
                    // Description, title and location are added even when there are no
                    // reservations. The intent then carries no begin or end time.
                    intent.putExtra(CalendarContract.Events.DESCRIPTION,
                            com.bumptech.glide.e_2.getStayCalendarText(poi, reservations, "", "\n", ctx));
                    intent.putExtra(CalendarContract.Events.TITLE, poi.translatedName);
                    intent.setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, poi.address2);
                    obj = intent;
                }
                break;
            }
        }
        return obj;
    }
}
