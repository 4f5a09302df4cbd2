package jobs.guidecontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import com.alivetravel.app.R;

import app.database.TravelDatabase;
import app.guide10.DeleteGuideFragment;
import app.guide12.GuidePanelDialog;
import app.travel.util.AppContextHelper;
import jobs.AppHarness;

/** The guide panel's "Delete guides and maps" lists the downloaded guides; a tapped guide's files and download records are removed. */
@RunWith(RobolectricTestRunner.class)
public class DeleteGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTappedGuideIsDeletedFromTheDevice() throws Exception {
        AppHarness.fresh();
        AppHarness.startWork(app);
        FragmentActivity login = AppHarness.startToLogin();
        AppHarness.signIn(7, "ada@example.com");
        GuidePanelDialog panel = Content.openPanel(login);
        TravelDatabase db = TravelDatabase.getInstance(app);
        db.execSqlWithArgs("INSERT INTO ZDATADOWNLOAD (ZTIMESTAMP, ZFILE, ZSKU) VALUES (1700000000, 'index', ?)", new String[]{"paris"});
        File page = new File(AppContextHelper.getInstance(app).getGuidePath("paris"), "page.html");
        assertTrue(page.createNewFile());

        View root = panel.getDialog().getWindow().getDecorView();
        String delete = panel.getString(R.string.Delete_guides_and_maps);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(root, delete) != null, AppHarness.LOAD_MS));
        AppHarness.tap(root, delete);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(panel.getChildFragmentManager(), DeleteGuideFragment.class.getName()), 5_000));
        DeleteGuideFragment list = (DeleteGuideFragment) panel.getChildFragmentManager().findFragmentByTag(DeleteGuideFragment.class.toString());
        View listed = list.getDialog().getWindow().getDecorView();
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(listed, "paris") != null, AppHarness.LOAD_MS));

        ((View) AppHarness.find(listed, "paris").getParent()).findViewById(R.id.clearDataBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> !page.exists(), 30_000));
        assertTrue(AppHarness.waitFor(() -> !page.getParentFile().exists(), 10_000));
        try (Cursor rows = db.rawQuery2("SELECT * FROM ZDATADOWNLOAD WHERE ZSKU = ?", new String[]{"paris"})) {
            assertEquals(0, rows.getCount());
        }
    }
}
