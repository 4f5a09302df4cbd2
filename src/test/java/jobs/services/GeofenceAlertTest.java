package jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.velbevik.receiver.GeofenceBroadcastReceiver;
import com.velbevik.view.browse.list.geofence.DravoLiaGeofenceListActivity;
import com.velbevik.view.poi.BrowseResultPoiGeofenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;

import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.location4.LocationCache;
import app.poi.ui.PoiDialogFragment;
import jobs.AppHarness;
import jobs.browse.Browse;

/** GeofenceBroadcastReceiver, CallbackDispatcher kind 19, GeofenceNotificationWorker: an entered POI geofence posts its alert. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceAlertTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void start() throws Exception {
        AppHarness.signedInWithWork(app);
        poi(42, "Belem Tower");
        poi(43, "Jeronimos Monastery");
        UserPrefs.getInstance(app).putBoolean("IS_GEOFENCE_ACTIVATED", true);
        LocationCache.instance.lastLocation = null;
    }

    private void poi(int pk, String name) {
        ContentValues poi = new ContentValues();
        poi.put("Z_PK", pk);
        poi.put("ZIDMTRIP", pk * 100);
        poi.put("ZNAME", name);
        poi.put("ZLATITUDE", 38.6916);
        poi.put("ZLONGITUDE", -9.2160);
        poi.put("ZSUBJECT", 7);
        TravelDatabase.getInstance(app).insert("ZPOI", poi);
    }

    /** A transition as Play services hands it to the receiver it was registered with: the geofences parcelled in a list. */
    private void transition(int transition, String... ids) {
        ArrayList<byte[]> geofences = new ArrayList<>();
        for (String id : ids) {
            Geofence geofence = new Geofence.Builder().setRequestId(id).setCircularRegion(38.6916, -9.2160, 100f)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
            Parcel parcel = Parcel.obtain();
            ((Parcelable) geofence).writeToParcel(parcel, 0);
            geofences.add(parcel.marshall());
            parcel.recycle();
        }
        app.sendBroadcast(new Intent(app, GeofenceBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences));
        ShadowLooper.idleMainLooper();
    }

    private int notified(int pk) {
        try (Cursor c = TravelDatabase.getInstance(app).rawQuery("SELECT ZGEOFENCE_NOTIFIED FROM ZPOI WHERE Z_PK=?", new String[]{String.valueOf(pk)})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void anEnteredPoiGeofencePostsTheNewLocationAlert() {
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, "42");
        assertTrue(AppHarness.waitFor(() -> notifications.getNotification(42) != null, 20_000));
        Notification alert = notifications.getNotification(42);
        assertEquals("Belem Tower", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, notified(42));
    }

    @Test
    public void aRecentFixAddsTheDistanceToThePoi() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.6934);
        fix.setLongitude(-9.2160);
        fix.setTime(System.currentTimeMillis());
        LocationCache.instance.lastLocation = fix;
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, "42");
        assertTrue(AppHarness.waitFor(() -> notifications.getNotification(42) != null, 20_000));
        String text = notifications.getNotification(42).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.matches("Belem Tower at \\d+ (m|ft)"));
    }

    @Test
    public void severalPoisEnteredAtOnceShareOneSummaryAlert() {
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, "42", "43");
        assertTrue(AppHarness.waitFor(() -> notifications.getNotification(900011) != null, 20_000));
        Notification alert = notifications.getNotification(900011);
        assertEquals("Belem Tower", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(alert.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("Jeronimos Monastery"));
        assertEquals(1, notified(43));
    }

    /** The summary alert opens the list of the entered POIs of the guide, and a tapped row opens that POI. */
    @Test
    public void theSummaryAlertsListOpensTheTappedPoi() throws Exception {
        TravelDatabase db = lisbonSights();
        // Jeronimos Monastery has stored opening hours (the list looks them up under its row number): its check of
        // them crashed the list
        db.execSqlWithArgs("INSERT INTO ZOPERATIONHOURS (zidmtrip, ZPOI, ZRANGETYPE, ZSTATE) VALUES (1, ?, 'all_year', 'open')", new String[]{"43"});
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, "42", "43");
        assertTrue(AppHarness.waitFor(() -> notifications.getNotification(900011) != null, 20_000));
        DravoLiaGeofenceListActivity list = AppHarness.open(shadowOf(notifications.getNotification(900011).contentIntent).getSavedIntent());
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Belem Tower") && AppHarness.showsText(list, "Jeronimos Monastery"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Jeronimos Monastery");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Jeronimos Monastery"), AppHarness.LOAD_MS));
    }

    /** A single POI's alert opens that POI's page, and a later alert for another POI opens the other one. */
    @Test
    public void eachAlertOpensItsOwnPoi() throws Exception {
        lisbonSights();
        String[] names = {"Belem Tower", "Jeronimos Monastery"};
        for (int i = 0; i < 2; i++) {
            int pk = 42 + i;
            transition(Geofence.GEOFENCE_TRANSITION_ENTER, String.valueOf(pk));
            assertTrue(AppHarness.waitFor(() -> notifications.getNotification(pk) != null, 20_000));
            BrowseResultPoiGeofenceActivity page = AppHarness.open(shadowOf(notifications.getNotification(pk).contentIntent).getSavedIntent());
            String name = names[i];
            assertTrue(name, AppHarness.waitFor(() -> AppHarness.showsText(page, name), AppHarness.LOAD_MS));
            page.finish();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The Lisbon guide (31) with its city and its Sights subject, the stored POIs in them. */
    private TravelDatabase lisbonSights() {
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.guide(db, 31, "lisbon");
        AppHarness.city(db, 31, "lisbon", 0);
        Browse.subject(db, 7, "Sights", "poi");
        db.execSqlWithArgs("UPDATE ZPOI SET ZCITY = 310, ZCATEGORY = 70", new String[0]);
        return db;
    }

    @Test
    public void anExitOrAnEntryWithGeofencingOffPostsNothing() {
        transition(Geofence.GEOFENCE_TRANSITION_EXIT, "42");
        UserPrefs.getInstance(app).putBoolean("IS_GEOFENCE_ACTIVATED", false);
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, "43");
        AppHarness.waitFor(() -> false, 3_000);
        assertNull(notifications.getNotification(42));
        assertNull(notifications.getNotification(43));
        assertEquals(0, notified(42));
    }
}
