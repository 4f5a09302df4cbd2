package jobs.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.view.safety.SafetyMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.safety.map.SafetySKMapFragment;
import jobs.AppHarness;

/** The safety scores map, opened from the guide's safety row, puts each district's score on the map. */
@RunWith(RobolectricTestRunner.class)
public class SafetyMapTest {

    @Test
    public void putsTheGuidesSafetyScoresOnTheMap() throws Exception {
        FragmentActivity start = Guide.signedInWithParis();
        TravelDatabase db = TravelDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.execSqlWithArgs("INSERT INTO ZSCOREFILTER (ZIDMTRIP, ZNAME, ZISSELECTED, ZPOSITION) VALUES (1, 'Overall', 1, 0)", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZSAFETYSCORE (ZIDMTRIP, ZDISTRICT, ZCITY, ZCOUNTRY, ZCOMPOSITESCORE, ZLATITUDE, ZLONGITUDE)"
                + " VALUES ('s1', 'Overall', 'Paris', 'France', 62, 48.85, 2.35), ('s2', 'Overall', 'Lyon', 'France', 70, 45.76, 4.83)", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZSCORE (ZNAME, ZSAFETYSCORE, zscore) VALUES ('Overall', 's1', 62), ('Overall', 's2', 70)", new String[0]);

        Intent row = new Intent(start.getApplicationContext(), SafetyMapActivity.class).putExtra("IS_RETURN_TO_GUIDE", true);
        NavigationHelper.launchActivityClearTop(start, row, true);
        SafetyMapActivity map = AppHarness.next(start);

        assertTrue(AppHarness.waitFor(() -> Guide.mapView(map, SafetySKMapFragment.class) != null
                && !Guide.mapView(map, SafetySKMapFragment.class).getAllAnnotations().isEmpty(), 20_000));
        SKMapSurfaceViewIMap view = Guide.mapView(map, SafetySKMapFragment.class);
        assertEquals(1, view.getAllAnnotations().size());
        assertEquals(48.85, view.getAllAnnotations().get(0).e.latitude, 1e-6);
        // the map takes the screen (its container was as small as its content)
        assertEquals(map.getWindow().getDecorView().getWidth(), view.getWidth());
    }
}
