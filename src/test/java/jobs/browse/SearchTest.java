package jobs.browse;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.more.search.MoreSearchPoiListActivity;

import app.poi.ui.PoiDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jobs.AppHarness;

/** J46: the guide home's search button opens the POI search, which finds the guide's POIs by the typed name. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    /** The guide home's search screen with {@code text} typed into it. */
    private static MoreSearchPoiListActivity search(GuideActivity guide, String text) throws Exception {
        guide.findViewById(R.id.searchBtn).performClick();
        MoreSearchPoiListActivity search = AppHarness.next(guide);
        ((EditText) search.findViewById(R.id.searchEditText)).setText(text);
        // the search runs once the typing has paused for 200 ms
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return search;
    }

    @Test
    public void theTypedNameFindsThePoi() throws Exception {
        MoreSearchPoiListActivity search = search(Browse.guideHome(), "louv");
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(search, "Louvre"), AppHarness.LOAD_MS));
        // the search field takes the screen's width (it was as wide as its text)
        assertTrue(search.findViewById(R.id.searchEditText).getWidth() > search.getWindow().getDecorView().getWidth() / 2);
        assertTrue(!AppHarness.showsText(search, "Orsay"));
    }

    /** Names match whatever the case and accents of the typed text. */
    @Test
    public void caseAndAccentsAreIgnored() throws Exception {
        GuideActivity guide = Browse.guideHome();
        Browse.poi(guide, "{\"id\":703,\"name\":\"Musée Rodin\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.85,\"longitude\":2.31,\"popularity\":3}");
        MoreSearchPoiListActivity search = search(guide, "MUSEE");
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(search, "Musée Rodin"), AppHarness.LOAD_MS));
    }

    /** Tapping a result opens its place's detail. */
    @Test
    public void aTappedResultOpensItsPoi() throws Exception {
        MoreSearchPoiListActivity search = search(Browse.guideHome(), "ors");
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(search, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(search.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(search.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
    }
}
