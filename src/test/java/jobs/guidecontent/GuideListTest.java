package jobs.guidecontent;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.container.GuidesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TravelDatabase;
import app.dispatch.WebViewDialogFragment;
import app.guide12.GuidePanelDialog;
import jobs.AppHarness;

/**
 * The guide list (nothing in the first commit starts it: it is opened here with the plain intent its referrers'
 * navigation helper would build); its about button shows the guides' about text and its menu button the guide panel.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideListTest {
    private GuidesActivity list;

    @Before
    public void openList() throws Exception {
        AppHarness.fresh();
        FragmentActivity login = AppHarness.startToLogin();
        TravelDatabase db = TravelDatabase.getInstance(login);
        db.execSqlWithArgs("INSERT INTO ZLANGUAGE (ZIDMTRIP, ZCODE, ZUSERLANGUAGE) VALUES (1, ?, 1)", new String[]{"pt"});
        db.execSqlWithArgs("INSERT INTO ZARTICLE (ZIDMTRIP, ZARTICLECATEGORY) VALUES (600, 52)", new String[]{});
        db.execSqlWithArgs("INSERT INTO ZDESCRIPTION (ZIDMTRIP, ZARTICLE, ZLANGUAGE, ZTEXTHTML) VALUES (1, 600, 'pt', ?)",
                new String[]{"<p>Guias para levar no bolso.</p>"});
        list = AppHarness.open(new Intent(login, GuidesActivity.class));
    }

    @Test
    public void theAboutButtonShowsTheAboutText() {
        list.findViewById(R.id.aboutBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(list.getSupportFragmentManager(), WebViewDialogFragment.class.getName()), AppHarness.LOAD_MS));
        Fragment about = list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebViewDialogFragment).findFirst().get();
        assertTrue(about.getArguments().toString().contains("<p>Guias para levar no bolso.</p>"));
        assertTrue(about.getArguments().toString().contains(list.getString(R.string.About)));
    }

    @Test
    public void theMenuButtonOpensTheGuidePanel() {
        // the button shows its word (it was 0 px with no text) and is tapped as a user taps it
        AppHarness.tap(list.getWindow().getDecorView(), list.getString(R.string.Settings));
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(list.getSupportFragmentManager(), GuidePanelDialog.class.getName()), 10_000));
    }
}
