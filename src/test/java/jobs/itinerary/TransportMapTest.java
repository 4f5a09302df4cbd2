package jobs.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.more.MorePanelListActivity;
import com.velbevik.view.settings.TransportMapActivity;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import app.database.TravelDatabase;
import app.guide.action.NavigationHelper;
import app.travel.util.AppContextHelper;
import jobs.AppHarness;

/** The guide's subway / transport map, offered by the guide menu once stored (its ZGRAPHIC row and file) and opened from it, shows the map image the guide ships. */
@RunWith(RobolectricTestRunner.class)
public class TransportMapTest {

    @Test
    public void showsTheSelectedGuidesTransportMap() throws Exception {
        FragmentActivity start = AppHarness.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.guide(db, 31, "paris");
        db.execSqlWithArgs("INSERT INTO ZGRAPHIC (ZIMAGEFILENAME) VALUES (?)", new String[]{"transport_map_png_paris.png"});
        try (FileOutputStream out = new FileOutputStream(AppContextHelper.getInstance(app).getMediaDir() + "/transport_map_png_paris.png")) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the guide menu ("More") offers the map, and its entry opens it
        NavigationHelper.startActivityOfClass(start, MorePanelListActivity.class, true);
        FragmentActivity more = AppHarness.next(start);
        String label = more.getString(R.string.Metro_Map);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(more, label), AppHarness.LOAD_MS));
        AppHarness.tap(more.getWindow().getDecorView(), label);
        assertTrue(AppHarness.waitFor(() -> org.robolectric.Shadows.shadowOf(more).peekNextStartedActivity() != null, 10_000));
        TransportMapActivity map = AppHarness.next(more);

        assertTrue(AppHarness.waitFor(() -> map.mapView != null && map.mapView.getDrawable() instanceof IBitmapDrawable, 10_000));
        assertEquals(300, ((IBitmapDrawable) map.mapView.getDrawable()).getBitmap().getWidth());
    }
}
