package jobs.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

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

/** J59: the guide's subway / transport map, opened from the menu, shows the map image the guide ships. */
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

        NavigationHelper.launchActivityClearTop(start, new Intent(start, TransportMapActivity.class), false);
        TransportMapActivity map = AppHarness.next(start);

        assertTrue(AppHarness.waitFor(() -> map.mapView != null && map.mapView.getDrawable() instanceof IBitmapDrawable, 10_000));
        assertEquals(300, ((IBitmapDrawable) map.mapView.getDrawable()).getBitmap().getWidth());
    }
}
