package jobs.browse;

import static org.junit.Assert.assertTrue;

import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.browse.map.guide.DravoLiaMapActivity;
import com.velbevik.view.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import itinerary.model.PoiSourceScreen;
import jobs.AppHarness;

/** J41: the browse list's map button (shown while places are added to the trip) opens the subject's POIs on the map. */
@RunWith(RobolectricTestRunner.class)
public class PoiMapTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    @Test
    public void theMapShowsTheSubjectsPois() throws Exception {
        GuideActivity guide = Browse.guideHome();
        // as the itinerary's "add a place" choice opens the subject
        DravoLiaListActivity.launchWithSubject(12, PoiSourceScreen.ADD_TO_MY_TRIP, guide);
        DravoLiaListActivity list = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), list.getString(com.alivetravel.app.R.string.Map));
        DravoLiaMapActivity map = AppHarness.next(list);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(map, "Orsay"), AppHarness.LOAD_MS));
    }
}
