package jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alivetravel.app.R;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import app.database.GuideStore;
import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.poi.photo.PoiPhotoFragment;
import app.poi.ui.PoiDialogFragment;
import app.trip.model3.ArticleDescription;
import app.util5.FontLoader;
import guide.NearByDialogFragment;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import jobs.AppHarness;

/** A tapped POI of the browse list opens its detail pager on that POI; the guide home's coupon row opens its coupon. */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    @Test
    public void aTappedPoiOpensItsDetail() throws Exception {
        DravoLiaListActivity list = Browse.museums();
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        View detail = AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView();
        // the favourite toggle is a button a finger can tap, with its word beside it
        View favorite = detail.findViewById(R.id.isFavoriteTB2);
        assertTrue(favorite.getWidth() >= 48 && favorite.getHeight() >= 48);
        assertNotNull(AppHarness.find(detail, list.getString(R.string.Favorites)));
        // its glyph is drawn in the icon font
        assertEquals(FontLoader.getAppTypeface(list), ((TextView) favorite).getTypeface());
        // the page takes the height left under its bar (it stopped at 400 px and cut "Report error" off)
        View pager = detail.findViewById(R.id.pager);
        assertEquals(((View) pager.getParent()).getHeight(), pager.getBottom());
    }

    /** A place's "Near by" lists the places around it, nearest first; a tapped row opens that place. */
    @Test
    public void aPlacesNearByListsThePlacesAroundIt() throws Exception {
        DravoLiaListActivity list = Browse.museums();
        Browse.poi(list, "{\"id\":702,\"name\":\"Rodin\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.855,\"longitude\":2.316,\"popularity\":3}");
        Browse.poi(list, "{\"id\":703,\"name\":\"Pantheon\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.862,\"longitude\":2.322,\"popularity\":4}");
        View nearBy = nearBy(list, "Pantheon");
        int[] pantheon = new int[2];
        int[] rodin = new int[2];
        AppHarness.find(nearBy, "Pantheon").getLocationOnScreen(pantheon);
        AppHarness.find(nearBy, "Rodin").getLocationOnScreen(rodin);
        assertTrue(pantheon[1] < rodin[1]);
        AppHarness.tap(nearBy, "Rodin");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Rodin"), AppHarness.LOAD_MS));
    }

    /** Near by's subject tabs show, one a subject; a tapped tab turns its subject's colour and opens its subject's places. */
    @Test
    public void nearBysSubjectTabsOpenTheirSubjects() throws Exception {
        DravoLiaListActivity list = Browse.museums();
        Browse.poi(list, "{\"id\":702,\"name\":\"Rodin\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.855,\"longitude\":2.316,\"popularity\":3}");
        Browse.subject(TravelDatabase.getInstance(list), 13, "Parks", "poi");
        Browse.poi(list, "{\"id\":710,\"name\":\"Tuileries\",\"subject\":13,\"category_id\":130,\"city\":310,\"latitude\":48.863,\"longitude\":2.327,\"popularity\":5}");
        View nearBy = nearBy(list, "Rodin");
        ViewGroup tabs = nearBy.findViewById(R.id.icon_subjects_list);
        assertTrue(AppHarness.waitFor(() -> tabs.getChildCount() == 2, AppHarness.LOAD_MS));
        TextView parks = (TextView) tabs.getChildAt(1);
        assertTrue(parks.isShown() && parks.length() > 0 && parks.getWidth() >= 48 && parks.getHeight() >= 48);
        parks.performClick();
        int[] tuileries = new int[2];
        assertTrue(AppHarness.waitFor(() -> {
            TextView row = AppHarness.find(nearBy, "Tuileries");
            if (row == null) {
                return false;
            }
            row.getLocationOnScreen(tuileries);
            return tuileries[0] >= 0 && tuileries[0] < nearBy.getWidth() && parks.getCurrentTextColor() == 0xFF336699;
        }, AppHarness.LOAD_MS));
    }

    /** A place priced by category shows its prices, Adult and Child, in its detail. */
    @Test
    public void aPlacesPricesByCategoryShowInItsDetail() throws Exception {
        DravoLiaListActivity list = Browse.museums();
        TravelDatabase db = TravelDatabase.getInstance(list);
        db.execSql("INSERT INTO ZCURRENCY (ZIDMTRIP, ZNAME, ZLONGNAME, ZSYMBOL, ZRATE) VALUES (1, 'EUR', 'Euro', 'EUR', 1)");
        db.execSql("UPDATE ZCITY SET ZCURRENCY = 1");
        db.execSql("UPDATE ZGUIDE SET ZPRICECATEGORYCONF = 3");
        db.execSql("INSERT INTO ZPRICECATEGORY (ZIDMTRIP, ZNAME) VALUES (1, 'Adult'), (2, 'Child')");
        db.execSql("INSERT INTO ZPRICECATEGORYCONFITEM (ZPRICECATEGORYCONF, ZPRICECATEGORY) VALUES (3, 1), (3, 2)");
        db.execSql("INSERT INTO ZPOIPRICECATEGORY (ZIDMTRIP, ZPOI, ZPRICECATEGORY, ZPRICE) VALUES (1, 701, 1, 10), (2, 701, 2, 0)");
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        TextView prices = AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView().findViewById(R.id.priceTV);
        assertTrue(AppHarness.waitFor(() -> prices.isShown()
                && prices.getText().toString().matches("Adult: \\D*10\nChild: " + list.getString(R.string.Free)), AppHarness.LOAD_MS));
    }

    /** A coupon subject with a single coupon: its guide home row opens that coupon's page (the pager stayed empty). */
    @Test
    public void theHomesCouponRowOpensItsOnlyCoupon() throws Exception {
        FragmentActivity start = AppHarness.startToLogin();
        TravelDatabase db = TravelDatabase.getInstance(start);
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 0);
        Browse.subject(db, 14, "Deals", "coupon");
        // the home offers a coupon subject whose coupons have a picture
        Browse.poi(start, "{\"id\":800,\"name\":\"Ten percent off\",\"subject\":14,\"category_id\":140,\"city\":310,"
                + "\"latitude\":48.86,\"longitude\":2.33,\"popularity\":1,\"Picture\":[{\"id\":1800,\"image_file_name\":\"deal.jpg\",\"position\":1}]}");
        GuideStore store = GuideStore.getInstance(start);
        store.store(GuideStore.mapper.readValue("{\"id\":900,\"Attraction\":800,\"lang\":\"" + UserPrefs.getLanguageCode(start)
                + "\",\"text\":\"<p>Show it at the desk</p>\"}", ArticleDescription.class), -1);
        store.finishTransaction();
        GuideActivity.launchIfNotRunning(start);
        GuideActivity guide = AppHarness.next(start);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(guide, "Deals"), AppHarness.LOAD_MS));
        AppHarness.tap(guide.getWindow().getDecorView(), "Deals");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(guide.getSupportFragmentManager(), PoiDialogFragment.class, "Show it at the desk"), AppHarness.LOAD_MS));
    }

    /** A picture picked for a place without one, from its detail's picture, shows when the detail is opened again and in its photo viewer. */
    @Test
    public void aPictureAddedToAPlaceShowsInItsReopenedDetail() throws Exception {
        DravoLiaListActivity list = Browse.museums();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView()
                .findViewById(R.id.pictureAttractionDescription).performClick();
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(list).peekNextStartedActivityForResult() != null, 10_000));
        Intent pick = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(AppHarness.albumPicture(list, "facade.jpg")));
        // the detail closes once the picture is stored
        assertTrue(AppHarness.waitFor(() -> !AppHarness.shows(list.getSupportFragmentManager(), PoiDialogFragment.class.getName()), AppHarness.LOAD_MS));

        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        ImageView picture = AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow()
                .getDecorView().findViewById(R.id.pictureAttractionDescription);
        assertTrue(AppHarness.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable, AppHarness.LOAD_MS));
        // and in its photo viewer
        picture.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(list.getSupportFragmentManager(), PoiPhotoFragment.class.getName()), 10_000));
        PoiPhotoFragment viewer = AppHarness.fragment(list.getSupportFragmentManager(), PoiPhotoFragment.class);
        // its zoomable view holds a loaded bitmap in the zoom library's own drawable
        assertTrue(AppHarness.waitFor(() -> viewer.photoImageView.getDrawable() instanceof FastBitmapDrawable, AppHarness.LOAD_MS));
    }

    /** Orsay's "Near by", opened from the list's row and its detail, once it lists {@code listed}. */
    private static View nearBy(DravoLiaListActivity list, String listed) {
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView()
                .findViewById(R.id.nearByInc).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), NearByDialogFragment.class, listed), AppHarness.LOAD_MS));
        return AppHarness.dialog(list.getSupportFragmentManager(), NearByDialogFragment.class).getDialog().getWindow().getDecorView();
    }
}
