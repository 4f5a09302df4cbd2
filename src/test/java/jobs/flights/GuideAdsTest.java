package jobs.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.GuideAdsActivity;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.web.InternalWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.util5.AppSettings;
import jobs.AppHarness;

/**
 * The in-house ads screen, opened as GuideAdsTask opens it, shows the selected guide's advertising picture in
 * the user's language; a tap on it opens the ad's link, the close button goes on to the guide. (GuideAdsTask itself
 * always answers "no ads" in this build: its settings step returns FALSE, so the test opens the screen as it would.)
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAdsTest {

    @Before
    public void fresh() {
        AppHarness.freshInstall();
        AppSettings.instance = null;
    }

    private static TravelDatabase signedInGuide(FragmentActivity login) throws Exception {
        AppHarness.signIn(7, "ada@example.com");
        TravelDatabase db = TravelDatabase.getInstance(login);
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZNAME, ZISSELECTED, ZSUBJECTCONF) VALUES (?, ?, ?, 1, 3)",
                new String[]{"40", "nice", "Nice"});
        db.execSqlWithArgs("INSERT INTO ZSUBJECT (ZIDMTRIP, ZNAME, ZTYPE) VALUES (900, ?, 'advertising')", new String[]{"Partners"});
        db.execSqlWithArgs("INSERT INTO ZSUBJECTCONFITEM (ZIDMTRIP, ZSUBJECTCONF, ZSUBJECT) VALUES (1, 3, 900)", new String[0]);
        return db;
    }

    private static void ad(TravelDatabase db, int poiId, String name, String link, String language) {
        db.execSqlWithArgs("INSERT INTO ZPOI (ZIDMTRIP, ZSUBJECT, ZNAME, ZHOMEPAGE, ZPOPULARITYRANK) VALUES (?, 900, ?, ?, ?)",
                new String[]{String.valueOf(poiId), name, link, String.valueOf(poiId)});
        db.execSqlWithArgs("INSERT INTO ZPICTURE (ZIDMTRIP, ZPOI, ZIMAGEFILENAME, ZLANGUAGE) VALUES (?, ?, ?, ?)",
                new String[]{String.valueOf(poiId + 1000), String.valueOf(poiId), name + ".jpg", language});
    }

    /** The ads screen as GuideAdsTask starts it. */
    private static GuideAdsActivity open(Activity from) {
        return open(from, false);
    }

    private static GuideAdsActivity open(Activity from, boolean autoClose) {
        Intent intent = new Intent(from.getApplicationContext(), GuideAdsActivity.class).putExtra("KY_AUTO_CLOSE", autoClose);
        return AppHarness.open(intent);
    }

    private static String next(Activity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        AppHarness.waitFor(() -> shadow.peekNextStartedActivity() != null, 10_000);
        Intent started = shadow.getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void theAdOfTheUsersLanguageIsShownAndItsTapOpensTheLink() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        TravelDatabase db = signedInGuide(login);
        ad(db, 901, "Cruise", "https://ads.example/cruise", "xx");
        ad(db, 902, "Harbour tour", "https://ads.example/harbour", UserPrefs.getLanguageCode(login));
        GuideAdsActivity ads = open(login);
        assertTrue(AppHarness.waitFor(() -> ads.adImageUrls != null, 10_000));
        assertEquals("Harbour tour", ads.adImageUrls[2]);
        // the ad takes the screen under its close button, which reads its word (both were 0 px or blank)
        assertTrue(ads.findViewById(R.id.pictureAttractionDescription).getHeight() > ads.getWindow().getDecorView().getHeight() / 2);
        assertTrue(AppHarness.showsText(ads, ads.getString(R.string.Close)));

        ads.findViewById(R.id.pictureAttractionDescription).performClick();
        Intent web = Shadows.shadowOf(ads).getNextStartedActivity();
        assertEquals(InternalWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://ads.example/harbour", web.getStringExtra("url_web_view_key"));
    }

    @Test
    public void withoutAnAdTheScreenGoesOnToTheItineraryOrCloses() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        signedInGuide(login);
        GuideAdsActivity ads = open(login);
        assertEquals(ItineraryActivity.class.getName(), next(ads));

        // opened to close by itself, it just closes
        GuideAdsActivity closing = open(login, true);
        assertTrue(AppHarness.waitFor(closing::isFinishing, 10_000));
        assertEquals(null, Shadows.shadowOf(closing).getNextStartedActivity());
    }

    @Test
    public void theAdsAreShownInTurnAndCloseGoesOnToTheGuide() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        TravelDatabase db = signedInGuide(login);
        ad(db, 901, "Cruise", "https://ads.example/cruise", UserPrefs.getLanguageCode(login));
        ad(db, 902, "Harbour tour", "https://ads.example/harbour", UserPrefs.getLanguageCode(login));
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            GuideAdsActivity ads = open(login);
            assertTrue(AppHarness.waitFor(() -> ads.adImageUrls != null, 10_000));
            shown[i] = ads.adImageUrls[2];
            ads.findViewById(R.id.closePub).performClick();
            assertEquals(GuideActivity.class.getName(), next(ads));
        }
        assertEquals("Cruise,Harbour tour,Cruise", String.join(",", shown));
    }
}
