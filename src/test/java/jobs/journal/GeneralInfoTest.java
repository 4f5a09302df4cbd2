package jobs.journal;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velbevik.view.settings.info.GeneralInfoActivity;

import app.database.TravelDatabase;
import app.dispatch.WebViewDialogFragment;
import jobs.AppHarness;

/** General info lists the info articles of its categories; a tapped row opens its article. */
@RunWith(RobolectricTestRunner.class)
public class GeneralInfoTest {

    @Test
    public void generalInfoListsItsArticlesAndARowOpensIt() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        AppHarness.articleGuide(db, "en");
        db.execSqlWithArgs("INSERT INTO ZARTICLE (ZIDMTRIP, ZGUIDE, ZARTICLECATEGORY, ZPOSITION) VALUES (601, 31, 22, 1), (602, 31, 22, 2)", new String[]{});
        db.execSqlWithArgs("INSERT INTO ZDESCRIPTION (ZIDMTRIP, ZARTICLE, ZLANGUAGE, ZTEXTHTML, ZSUBJECT) VALUES "
                + "(1, 601, 'en', '<p>Visa on arrival</p>', 'Visas'), (2, 602, 'en', '<p>Cards taken</p>', 'Money')", new String[]{});

        GeneralInfoActivity info = AppHarness.open(new Intent(login, GeneralInfoActivity.class).putExtra("facebook-session", "22"));
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(info, "Visas") && AppHarness.showsText(info, "Money"), AppHarness.LOAD_MS));
        AppHarness.tap(info.getWindow().getDecorView(), "Visas");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(info.getSupportFragmentManager(), WebViewDialogFragment.class) != null
                && AppHarness.dialog(info.getSupportFragmentManager(), WebViewDialogFragment.class).getArguments().toString().contains("Visa on arrival"), 10_000));
    }
}
