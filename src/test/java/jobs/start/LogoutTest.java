package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.BaseActivity;
import com.velbevik.view.GuideContainerSplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.util5.SessionStore;
import jobs.AppHarness;

/** Logging out ends the session, purges the guest trips and other guides' downloads, then goes back to the splash. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logoutPurgesGuestDataAndReturnsToTheSplash() throws Exception {
        FragmentActivity activity = signedInWithAGuestTrip();
        TravelDatabase db = TravelDatabase.getInstance(app);
        db.execSqlWithArgs("INSERT INTO ZVISIT (Z_PK, ZTRIP) VALUES (?, ?)", new String[]{"8", "5"});
        db.execSqlWithArgs("INSERT INTO ZDATADOWNLOAD (ZFILE, ZSKU) VALUES (?, ?)", new String[]{"main", "other_guide"});
        db.execSqlWithArgs("INSERT INTO ZDATADOWNLOAD (ZFILE, ZSKU) VALUES (?, ?)", new String[]{"main", "alive_travel_app"});

        // A device whose push token the messaging service stored: logging out releases that binding.
        UserPrefs.getInstance(app).K0("UFT_WEROIGER", "device-token");
        ((BaseActivity) activity).logout();
        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZTRIP") == 0, 10_000));
        Intent next = Fresh.nextStarted(activity);
        assertEquals(GuideContainerSplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, count(db, "SELECT count(*) FROM ZVISIT"));
        assertFalse(SessionStore.isLoggedIn(app));
        assertEquals(1, count(db, "SELECT count(*) FROM ZDATADOWNLOAD WHERE ZSKU = 'alive_travel_app'"));
        assertEquals(0, count(db, "SELECT count(*) FROM ZDATADOWNLOAD WHERE ZSKU != 'alive_travel_app'"));
    }

    /** A device with no stored push token asks Firebase for one; the logout still purges the trips and ends the session. */
    @Test
    public void logoutWithoutAStoredTokenPurgesTheTrips() throws Exception {
        FragmentActivity activity = signedInWithAGuestTrip();
        TravelDatabase db = TravelDatabase.getInstance(app);

        ((BaseActivity) activity).logout();

        assertTrue(AppHarness.waitFor(() -> count(db, "SELECT count(*) FROM ZTRIP") == 0, 10_000));
        assertTrue(AppHarness.waitFor(() -> !SessionStore.isLoggedIn(app), 10_000));
    }

    /** A fresh start to the login screen, the traveller 7 signed in, and a guest trip (5) stored. */
    private static FragmentActivity signedInWithAGuestTrip() throws Exception {
        AppHarness.freshInstall();
        FragmentActivity activity = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        TravelDatabase.getInstance(activity).execSqlWithArgs("INSERT INTO ZTRIP (Z_PK, ZIDSHARE, ZUSERID, ZNAME) VALUES (?, ?, ?, ?)",
                new String[]{"5", "50", "-1", "Guest"});
        return activity;
    }

    private static int count(TravelDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
