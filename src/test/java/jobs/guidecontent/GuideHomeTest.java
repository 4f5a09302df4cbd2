package jobs.guidecontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.guide.GuideActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.text.DecimalFormatSymbols;
import java.util.function.BooleanSupplier;

import app.database.TravelDatabase;
import app.location4.LocationCache;
import app.poi.ui.PoiDialogFragment;
import guide.AroundMeDialogFragment;
import app.locale.UserPrefs;
import jobs.AppHarness;

/**
 * The guide home lists the rows of the selected guide's screen configuration; its currency converter link
 * becomes a card that converts between the user's currency and the guide's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class GuideHomeTest {

    /** The selected guide (its city pays in euros, the user in dollars) with a converter, an update and a scanner row. */
    static GuideActivity guideHome() throws Exception {
        return guideHome(2);
    }

    static GuideActivity guideHome(int guideCurrency) throws Exception {
        AppHarness.fresh();
        FragmentActivity start = AppHarness.startToLogin();
        TravelDatabase db = TravelDatabase.getInstance(start);
        Content.currency(db, 1, "USD", "$", 1.0);
        Content.currency(db, 2, "EUR", "€", 1.25);
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", guideCurrency);
        AppHarness.linkRow(db, 70, "Scan a code", "mtrip://specific/qr_code_scanner");
        AppHarness.linkRow(db, 71, "Converter", "mtrip://specific/currency_converter");
        AppHarness.linkRow(db, 72, "Update", "mtrip://specific/update_content");
        GuideActivity.launchIfNotRunning(start);
        GuideActivity guide = AppHarness.next(start);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(guide.getWindow().getDecorView(), "Scan a code") != null, AppHarness.LOAD_MS));
        return guide;
    }

    /** Scrolls the home's list until the condition holds. */
    static boolean reveal(GuideActivity guide, BooleanSupplier condition) {
        GuideActivityFragment home = (GuideActivityFragment) guide.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GuideActivityFragment).findFirst().get();
        return Content.reveal(home.recyclerView, condition);
    }

    /** The shown update row of the guide home, once it reads the date of the last update. */
    static View updateRow(GuideActivity guide) {
        TextView row = guide.getWindow().getDecorView().findViewById(R.id.lastUpdateTV);
        String prefix = guide.getString(R.string.Last_update_tow_points__STRING, "").trim();
        return row != null && row.isShown() && row.getText().toString().startsWith(prefix) ? row : null;
    }

    @Test
    public void theHomeListsTheGuidesRows() throws Exception {
        GuideActivity guide = guideHome();
        View home = guide.getWindow().getDecorView();
        assertTrue(reveal(guide, () -> updateRow(guide) != null));
        assertTrue(reveal(guide, () -> AppHarness.find(home, "Converter") != null));
    }

    @Test
    public void theConverterCardConvertsTheTypedAmount() throws Exception {
        GuideActivity guide = guideHome();
        View home = guide.getWindow().getDecorView();
        assertTrue(reveal(guide, () -> home.findViewById(R.id.localeCurrencyEditText) != null
                && home.findViewById(R.id.localeCurrencyEditText).isShown()));
        EditText user = home.findViewById(R.id.localeCurrencyEditText);
        EditText local = home.findViewById(R.id.guideCurrencyEditText);
        // both amount fields take the card's width (they were 1-4 characters wide)
        assertTrue(user.getWidth() > home.getWidth() / 2 && local.getWidth() > home.getWidth() / 2);
        // a row's icon (a glyph of an icon font the app does not ship) is covered by a plain placeholder, not shown as a letter
        assertNotNull(home.findViewById(R.id.guideRowIconTV).getForeground());
        user.setText("12");
        char comma = DecimalFormatSymbols.getInstance(UserPrefs.getInstance(guide).locale).getDecimalSeparator();
        assertEquals("9" + comma + "6", local.getText().toString());
        local.setText("5");
        assertEquals("6" + comma + "25", user.getText().toString());
    }

    /** The country's electricity and water (country info of the guide's city) show as rows of the home. */
    @Test
    public void theCountryInfoShowsAsRows() throws Exception {
        AppHarness.fresh();
        FragmentActivity start = AppHarness.startToLogin();
        TravelDatabase db = TravelDatabase.getInstance(start);
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 0);
        db.execSqlWithArgs("UPDATE ZCITY SET ZPARENTREGION = 99 WHERE ZIDMTRIP = ?", new String[]{"310"});
        db.execSqlWithArgs("INSERT INTO ZLANGUAGE (ZIDMTRIP, ZCODE, ZUSERLANGUAGE) VALUES (1, ?, 0)", new String[]{"en"});
        db.execSqlWithArgs("INSERT INTO ZCOUNTRYINFO (ZIDMTRIP, ZCITY, ZLANGUAGEID, ZSOURCEID, ZDATA) VALUES (1, 99, 1, 1, ?)",
                new String[]{"{\"electricity\":{\"voltage\":\"230\",\"plugs\":[\"E\"]},\"water\":{\"short\":\"safe\"}}"});
        AppHarness.linkRow(db, 70, "Electricity", "mtrip://country_infos/electricity");
        AppHarness.linkRow(db, 71, "Water", "mtrip://country_infos/water");
        GuideActivity.launchIfNotRunning(start);
        GuideActivity guide = AppHarness.next(start);
        // the electricity row's layout puts its guideline in a ConstraintLayout (the home failed to bind it)
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(guide, "230V") && AppHarness.showsText(guide, "E"), AppHarness.LOAD_MS));
        assertTrue(AppHarness.showsText(guide, guide.getString(R.string.Safe)));
    }

    /** "Near by" asks for the location and lists the places around it, nearest first; a tapped row opens that place. */
    @Test
    public void nearByOpensThePlacesAroundTheUser() throws Exception {
        GuideActivity guide = guideHome();
        jobs.browse.Browse.subject(TravelDatabase.getInstance(guide), 12, "Museums", "poi");
        jobs.browse.Browse.poi(guide, "{\"id\":702,\"name\":\"Pantheon\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.866,\"longitude\":2.336,\"popularity\":1}");
        jobs.browse.Browse.poi(guide, "{\"id\":700,\"name\":\"Louvre\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.8605,\"longitude\":2.3305,\"popularity\":2}");
        jobs.browse.Browse.poi(guide, "{\"id\":701,\"name\":\"Orsay\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.863,\"longitude\":2.333,\"popularity\":3}");
        Shadows.shadowOf(guide.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((LocationManager) guide.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.86);
        fix.setLongitude(2.33);
        fix.setTime(System.currentTimeMillis());
        LocationCache.instance.lastLocation = fix;
        guide.findViewById(R.id.nearByBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(guide.getSupportFragmentManager(), AroundMeDialogFragment.class, "Pantheon"), AppHarness.LOAD_MS));
        View nearBy = AppHarness.dialog(guide.getSupportFragmentManager(), AroundMeDialogFragment.class).getDialog().getWindow().getDecorView();
        assertTrue(top(nearBy, "Louvre") < top(nearBy, "Orsay") && top(nearBy, "Orsay") < top(nearBy, "Pantheon"));
        AppHarness.tap(nearBy, "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(guide.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
    }

    /** Where the shown row reading {@code text} is on the screen, from the top. */
    static int top(View root, String text) {
        int[] at = new int[2];
        AppHarness.find(root, text).getLocationOnScreen(at);
        return at[1];
    }

    /** A guide whose city has no currency offers no converter. */
    @Test
    public void aGuideWithoutCurrencyOffersNoConverter() throws Exception {
        GuideActivity guide = guideHome(0);
        assertTrue(reveal(guide, () -> updateRow(guide) != null));
        assertFalse(reveal(guide, () -> AppHarness.find(guide.getWindow().getDecorView(), "Converter") != null));
    }
}
