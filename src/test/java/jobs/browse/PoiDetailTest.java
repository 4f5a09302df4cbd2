package jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alivetravel.app.R;

import com.velbevik.view.browse.list.guide.DravoLiaListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.poi.ui.PoiDialogFragment;
import jobs.AppHarness;

/** J42: a tapped POI of the browse list opens its detail pager on that POI. */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    @Test
    public void aTappedPoiOpensItsDetail() throws Exception {
        DravoLiaListActivity list = Browse.museums();
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        View detail = AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView();
        // the favourite toggle is a button a finger can tap, with its word beside it
        View favorite = detail.findViewById(R.id.isFavoriteTB2);
        assertTrue(favorite.getWidth() >= 48 && favorite.getHeight() >= 48);
        assertNotNull(AppHarness.find(detail, list.getString(R.string.Favorites)));
        // the page takes the height left under its bar (it stopped at 400 px and cut "Report error" off)
        View pager = detail.findViewById(R.id.pager);
        assertEquals(((View) pager.getParent()).getHeight(), pager.getBottom());
    }
}
