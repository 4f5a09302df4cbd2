/*
 * Does the dialog's database and lookup work off the main thread and applies the results to the
 * CruiseRouteMapDialog afterwards. Mode 0 cancels the saved reminder alarm for the first voyage.
 * Mode 1 finds the nearest destination start time within the window and sets the reminder from it
 * or from the saved argument. The other modes choose which map fragment to attach under the
 * CURRENT_FRAGMENT_MAP tag. The dialog is shared state: mode 1 writes its departureTime and views,
 * and mode 2 uses its child fragment manager.
 */
package app.cruise.ui;

import android.database.Cursor;
import android.location.Location;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.receiver.CruiseBroadcastReceiver;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import app.database.BaseDao;
import app.database2.TravelDataHelper;
import app.guide7.CityBounds;
import app.location4.LocationCache;
import app.map2.GoogleMapLocateFragment;
import app.map5.MapFragmentFactory;
import app.retry.RetryAction;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;
import app.util5.AppUtils;
import journal.SelectionState;

/**
 * Dialog background work chosen by mode. For each mode the value doInBackground returns is the type onPostExecute casts:
 * 1 gives a String departure time, any other mode gives a Boolean map choice, and 0 returns null.
 */
public final class CruiseTask extends BaseTask {

/**
 * Selects both the background work and the post-execution step. The click listener queues 0 when
 * the reminder switch reads unchecked; onViewCreated queues 1 and 2.
 */
public final int mode;

public final CruiseRouteMapDialog dialog;

public CruiseTask(CruiseRouteMapDialog dialog,int mode) {
        super();
        this.mode = mode;
        this.dialog = dialog;
        }

@Override
public void onPostExecute(Object o) {
        switch (mode){
                case 1:{
                        CruiseRouteMapDialog it = dialog;
                        String strReminderTime = (String)o;
                        // Skips everything when the dialog is unavailable, since its views may
                        // already be nulled.
                        if (TravelUtils.isFragmentUnavailable(it)) {
                                return;
                        }
                        OffsetDateTime now = OffsetDateTime.now();
                        OffsetDateTime offsetDateTime = now;
                        // True only when the ship time parsed. It then places the reminder an hour
                        // before departure instead of an hour after now.
                        boolean isAMFormat = false;
                        if (AppUtils.isBlank(strReminderTime)) {
                                it.shipDepTimeView.setVisibility(View.GONE);
                        } else {
                                try {
                                        // Spaces are removed and the text is uppercased before
                                        // parsing with "h:mma", so "7:30 pm" becomes "7:30PM". If
                                        // parsing fails, offsetDateTime stays at now and
                                        // isAMFormat stays false, but the raw text is still shown.
                                        LocalTime localTime = LocalTime.parse(strReminderTime.replace(" ", "").trim().toUpperCase(), DateTimeFormatter.ofPattern("h:mma"));
                                        offsetDateTime = OffsetDateTime.of(now.toLocalDate(), localTime, now.getOffset());
                                        isAMFormat = true;
                                } catch (Exception e) {
                                }
                                it.shipDepTimeView.setText(it.getString(R.string.Scheduled_ship_departure_time_tow_points__STRING, strReminderTime));
                        }
                        long saveTime = TravelUtils.getLongCompat(it.getArguments(), "key.SAVE_TIME");
                        // A saved value of 1 or more wins over the ship-based default and turns
                        // the switch on.
                        OffsetDateTime savedTime = saveTime < 1 ? null : ZonedDateTime.ofInstant(Instant.ofEpochSecond(saveTime), ZoneId.systemDefault()).toOffsetDateTime();
                        if (savedTime == null) {
                                it.reminderSwitch.setChecked(false);
                                // Example: ship text "7:30 pm" parses to 19:30 today, giving a
                                // reminder at 18:30; unparsable text read at 14:05 gives 15:05.
                                it.departureTime = isAMFormat ? offsetDateTime.minusHours(1L) : offsetDateTime.plusHours(1L);
                        } else {
                                it.reminderSwitch.setChecked(true);
                                it.departureTime = savedTime;
                        }
                        OffsetDateTime localDateTime = it.departureTime;
                        String timeText = localDateTime.format(AppUtils.getTimeFormatter(it.getContext()));
                        it.reminderTimeView.setText(timeText);
                        break;
                }
                case 2:{
                        Boolean show = (Boolean) o;
                        CruiseRouteMapDialog it = dialog;
                        // A map already under the tag is reused. Otherwise true or null picks
                        // GoogleMapLocateFragment and false picks MapFragmentFactory, both given
                        // the dialog's arguments with the map centre.
                        FragmentManager supportFragmentManager = it.getChildFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(supportFragmentManager, supportFragmentManager);
                        String mapTag = "CURRENT_FRAGMENT_MAP";
                        Fragment fragment = supportFragmentManager.findFragmentByTag(mapTag);
                        if (fragment == null) {
                                Fragment newFragment = (show == null || show) ? new GoogleMapLocateFragment() : new MapFragmentFactory();
                                newFragment.setArguments(it.getArguments());
                                fragment = newFragment;
                        }
                        // A fragment that is not yet added is added, and an added one is only
                        // shown, so repeated runs do not stack maps.
                        if (!fragment.isAdded()) {
                                transaction.add(R.id.map_fragment_container, fragment, mapTag);
                        } else {
                                transaction.show(fragment);
                        }
                        transaction.commit();
                        break;
                }
        default:
                return;
        }
}

@Override
public final Object doInBackground() {
        switch (mode){
                case 0:{
                        CruiseRouteMapDialog target = dialog;
                        // Cancels the reminder alarm tied to the first voyage id; the null return
                        // is ignored by onPostExecute.
                        CruiseBroadcastReceiver.cancelSaveTimeAlarm(TripQueries.getFirstVoyageId(target.getRequestManager()), target.getContext());
                        return null;
                }
                case 1:{
                        BaseDao dao = dialog.getRequestManager();
                        String strTime = null;

                        // Picks the main trip role's destination whose start date lies between now
                        // and the window end, with the one closest to now first and a single row;
                        // its ZSTARTTIME text becomes the ship departure line.
                        StringBuilder sb = new StringBuilder();
                        sb.append(" select ");
                        sb.append(" ZTI_DESTINATION.ZSTARTTIME as ");
                        sb.append("  ZTIDES_ZSTARTTIME ");
                        sb.append(", abs(strftime('%s',datetime('now' ))) as NOW_TIME ");
                        sb.append(" FROM  ZTI_TRIPROLE_RELATION ");
                        sb.append(" left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID ");
                        sb.append(" left join ZTI_RELATION ON ");
                        sb.append(" ZTI_RELATION.zvoyageid=zvoyage.zidmtrip ");
                        sb.append(" AND ZTI_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID ");
                        sb.append(" left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID ");

                        sb.append(" WHERE  ");
                        sb.append(" ZTI_TRIPROLE_RELATION.zismain=1 ");
                        sb.append(" AND ZTI_DESTINATION.zstartdate >=NOW_TIME ");
                        sb.append(" AND ZTI_DESTINATION.zstartdate <=abs(strftime('%s',datetime('now' ,'+");
                        LocalDateTime now = LocalDateTime.now();
                        // The window is the whole hours from now to endOfDay(now). Fewer than one,
                        // for example 0, widens it to 24 hours so a departure can still be found.
                        long hours = app.util3.AppUtils.safeDuration(now, app.util3.AppUtils.endOfDay(now)).toHours();

                        sb.append(hours < 1 ? 24 : hours);
                        sb.append(" hours'))) ");
                        sb.append(com.bumptech.glide.e_2.destinationsOnlyClause());
                        sb.append("  order by ");
                        sb.append(" abs(NOW_TIME- strftime('%s', datetime(ZTI_DESTINATION.zstartdate ,'unixepoch') )) asc ");
                        sb.append(" limit 1 ");

                        String query = sb.toString();

                        // A query failure, an empty cursor or a blank value all give null, which
                        // onPostExecute treats as blank and uses to hide the ship line.
                        try (Cursor cursor = dao.rawQuery2(query, null)) {
                                if (cursor != null && cursor.moveToFirst()) {
                                        String value = TravelDataHelper.getStringColumn("ZTIDES_ZSTARTTIME", cursor);
                                        if (AppUtils.isBlank(value)) {
                                                value = null;
                                        }
                                        strTime = value;
                                }
                        } catch (Exception e) {
                        }
                        return strTime;
                }
                default:{
                        CruiseRouteMapDialog it = dialog;
                        // With this setting on, the Google map is chosen. Otherwise it is also
                        // chosen when there is no recent location or the location matches no
                        // destination guide name.
                        if (AppSettings.isFeatureEnabled(it.getContext())) {
                                return Boolean.TRUE;
                        }
                        boolean distribution;
                        Location recentLocation = LocationCache.instance.getRecentLocation();
                        if (recentLocation == null) {
                                distribution = Boolean.TRUE;
                        } else {
                                SelectionState destination = CityBounds.findDestinationGuide(recentLocation.getLatitude(), recentLocation.getLongitude(), it.getRequestManager());
                                if (AppUtils.isBlank(destination.name)) {
                                        distribution = true;
                                } else {
                                        // Asks createDownloadRequest about the guide; only an
                                        // already downloaded guide yields false, which selects
                                        // MapFragmentFactory.
                                        distribution = !TravelUtils.createDownloadRequest(destination.name, false, -1, destination.index, false, false, false, true, false, false, new RetryAction(this, 27), it.getContext()).downloaded;
                                }
                        }
                        return distribution;
                }
        }
}
}
