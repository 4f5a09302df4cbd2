package jobs.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.map.locate.LocateMapActivity;
import com.zentatec.ngx.SKCoordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.map2.SkMapLocateFragment;
import itinerary.model.LocationRequestOrigin;
import jobs.AppHarness;
import util.AppUtils;

/** J57: moving a place on the map: Save hands back the point the user moved the map to. */
@RunWith(RobolectricTestRunner.class)
public class LocateMapTest {

    @Test
    public void savesThePickedLocation() throws Exception {
        FragmentActivity start = Guide.signedInWithParis();

        Intent pick = new Intent(start, LocateMapActivity.class).putExtras(AppUtils.createMapArgs(48.8606, 2.3376, 16, LocationRequestOrigin.MODIFY_A_PLACE));
        LocateMapActivity map = AppHarness.open(pick);

        assertTrue(AppHarness.waitFor(() -> Guide.mapView(map, SkMapLocateFragment.class) != null
                && Guide.mapView(map, SkMapLocateFragment.class).getMapCenter().latitude != 0, 20_000));
        assertTrue(AppHarness.waitFor(() -> map.findViewById(R.id.waitingCenterLocationPB).getVisibility() != View.VISIBLE, 10_000));
        // the user drags the map until the place sits under the centre mark
        Guide.mapView(map, SkMapLocateFragment.class).moveToLocation(new SKCoordinate(48.8612, 2.3390), 17);
        map.findViewById(R.id.routeBtn).performClick();
        AppHarness.waitFor(map::isFinishing, 5_000);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(map).getResultCode());
        Bundle location = Shadows.shadowOf(map).getResultIntent().getBundleExtra("LOCATION_BUNDLE_KEY");
        assertEquals(48.8612, location.getDouble("center_latitude_key"), 1e-6);
        assertEquals(2.3390, location.getDouble("center_longitude_key"), 1e-6);
    }
}
