package jobs.browse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.work.WorkManager;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.more.search.MoreSearchPoiListActivity;

import app.database.TravelDatabase;
import app.locate.AddPoiDialog;
import app.poi.ui.PoiDialogFragment;
import app.subject.SubjectPickerDialog;
import host.ShadowWorkerFilter;
import places.search.PlaceSearchDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

import jobs.AppHarness;

/** The guide home's search button opens the POI search, which finds the guide's POIs by the typed name. */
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

    /**
     * A place the traveller adds (the subject list's Category, the category, its name from the name search, Save) is
     * found by its name and handed to the guide's sync (whose suggestion request is encrypted with hidden keys).
     */
    @Test
    @Config(shadows = ShadowWorkerFilter.class)
    public void anAddedPlaceIsFoundAndHandedToTheSync() throws Exception {
        GuideActivity guide = Browse.guideHome();
        AppHarness.bounds(TravelDatabase.getInstance(guide), 31, 48.8, 2.2, 48.9, 2.4);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        AppHarness.online();
        AppHarness.tap(guide.getWindow().getDecorView(), "Museums");
        DravoLiaListActivity list = AppHarness.next(guide);
        FragmentManager manager = list.getSupportFragmentManager();
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Louvre"), AppHarness.LOAD_MS));
        list.findViewById(R.id.listFooterBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(manager, SubjectPickerDialog.class, "Museums"), 10_000));
        AppHarness.tap(AppHarness.dialog(manager, SubjectPickerDialog.class).getDialog().getWindow().getDecorView(), "Museums");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, AddPoiDialog.class) != null, 10_000));
        AddPoiDialog add = AppHarness.dialog(manager, AddPoiDialog.class);
        add.nameField.textField.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, PlaceSearchDialog.class) != null, 10_000));
        android.view.View names = AppHarness.dialog(manager, PlaceSearchDialog.class).getDialog().getWindow().getDecorView();
        ((EditTextFrameLayout) names.findViewById(R.id.editTextFL)).editText.setText("Eiffel");
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(names, "Eiffel Tower") != null, 10_000));
        AppHarness.tap(names, "Eiffel Tower");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, PlaceSearchDialog.class) == null && add.placeLatitude != -500, 10_000));
        add.getView().findViewById(R.id.addAPoiBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(manager, AddPoiDialog.class) == null, AppHarness.LOAD_MS));

        // back on the guide home, its search
        list.onBackPressed();
        MoreSearchPoiListActivity search = search(AppHarness.next(list), "EIFFEL");
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(search, "Eiffel Tower"), AppHarness.LOAD_MS));
        assertFalse(WorkManager.getInstance(guide).getWorkInfosByTag("SyncGuideWorker2011").get().isEmpty());
    }
}
