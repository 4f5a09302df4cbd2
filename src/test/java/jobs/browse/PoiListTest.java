package jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** J40: the guide home's subject row opens the browse list, which lists the subject's POIs of the guide. */
@RunWith(RobolectricTestRunner.class)
public class PoiListTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    @Test
    public void theSubjectRowListsItsPois() throws Exception {
        DravoLiaListActivity list = Browse.museums();
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Louvre") && AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
    }

    /** A category the traveller left out of the filter keeps its POIs off the list. */
    @Test
    public void poisOfADeselectedCategoryAreLeftOut() throws Exception {
        GuideActivity guide = Browse.guideHome();
        TravelDatabase db = TravelDatabase.getInstance(guide);
        // a second category of the subject, left out by the category filter
        db.execSqlWithArgs("INSERT INTO ZCATEGORY (ZIDMTRIP, ZSUBJECT, ZNAME, ZSYMBOL, ZISSELECTED) VALUES (121, 12, ?, 'a', 0)", new String[]{"Sculpture"});
        Browse.poi(guide, "{\"id\":703,\"name\":\"Rodin\",\"subject\":12,\"category_id\":121,\"city\":310,\"latitude\":48.85,\"longitude\":2.31,\"popularity\":0}");
        AppHarness.tap(guide.getWindow().getDecorView(), "Museums");
        DravoLiaListActivity list = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        assertEquals(2, ((app.guide9.GuideListFragment) list.browserFragment).adapter.getItemCount());
        assertFalse(AppHarness.showsText(list, "Rodin"));
    }
}
