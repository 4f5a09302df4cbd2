package jobs.browse;

import static org.junit.Assert.assertTrue;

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
    }
}
