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
        Browse.fresh();
    }

    @Test
    public void aTappedPoiOpensItsDetail() throws Exception {
        DravoLiaListActivity list = Browse.museums();
        assertTrue(AppHarness.waitFor(() -> Browse.shows(list, "Orsay"), Browse.LOAD_MS));
        Browse.tap(list, "Orsay");
        assertTrue(AppHarness.waitFor(() -> Browse.dialogShows(list, PoiDialogFragment.class, "Orsay"), Browse.LOAD_MS));
    }
}
