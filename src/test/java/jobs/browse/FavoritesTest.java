package jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.favorite.GuideFavoriteBrowserListActivity;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.component.IconTextViewToggle;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.poi.items.pager.PoiPagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import app.database.TravelDatabase;
import app.poi.ui.PoiDialogFragment;
import app.poi2.Poi;
import app.travel.util.AppContextHelper;
import jobs.AppHarness;

/** The guide home's favourites button lists the POIs marked as favourites, and only those. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    @Test
    public void theFavouritesListShowsTheFavouritePoi() throws Exception {
        GuideActivity guide = Browse.guideHome();
        // as the favourites download marks them
        Poi.markFavoriteById(700, TravelDatabase.getInstance(guide));
        guide.findViewById(R.id.favoriteBtn).performClick();
        GuideFavoriteBrowserListActivity favorites = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(favorites, "Louvre"), AppHarness.LOAD_MS));
        assertFalse(AppHarness.showsText(favorites, "Orsay"));
        // the footer that turns the edit mode on reads its word (it showed a glyph of an icon font the app does not ship)
        assertTrue(AppHarness.showsText(favorites, favorites.getString(R.string.Edit)));
    }

    /** A tapped favourite opens its detail, with the other favourites to swipe to. */
    @Test
    public void aTappedFavouriteOpensWithTheOthersToSwipeTo() throws Exception {
        GuideFavoriteBrowserListActivity favorites = twoFavourites();
        AppHarness.tap(favorites.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(favorites.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        ViewPager2 pager = AppHarness.fragment(favorites.getSupportFragmentManager(), PoiPagerFragment.class).viewPager;
        assertEquals(2, pager.getAdapter().getItemCount());
        pager.setCurrentItem(1 - pager.getCurrentItem());
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(favorites.getSupportFragmentManager(), PoiDialogFragment.class, "Louvre"), AppHarness.LOAD_MS));
    }

    /** The favourite toggle of a POI's detail makes it one of the favourites. */
    @Test
    public void aPoiStarredInItsDetailIsListed() throws Exception {
        GuideActivity guide = Browse.guideHome();
        AppHarness.tap(guide.getWindow().getDecorView(), "Museums");
        DravoLiaListActivity list = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        View star = AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView()
                .findViewById(R.id.isFavoriteTB2);
        star.performClick();
        assertTrue(AppHarness.waitFor(() -> ((IconTextViewToggle) star).checkedState, AppHarness.LOAD_MS));

        // back to the guide home, and on to the favourites
        list.backButton();
        GuideActivity home = AppHarness.next(list);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(home, "Museums"), AppHarness.LOAD_MS));
        home.findViewById(R.id.favoriteBtn).performClick();
        GuideFavoriteBrowserListActivity favorites = AppHarness.next(home);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(favorites, "Orsay"), AppHarness.LOAD_MS));
        assertFalse(AppHarness.showsText(favorites, "Louvre"));
    }

    /** The favourites' Edit shows each row's Delete; Delete on Louvre un-marks it, and the list shows only Orsay. */
    @Test
    public void editThenDeleteRemovesOneFavourite() throws Exception {
        GuideFavoriteBrowserListActivity favorites = twoFavourites();

        AppHarness.tap(favorites.getWindow().getDecorView(), favorites.getString(R.string.Edit));
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(favorites, "Louvre")
                && ((View) AppHarness.find(favorites.getWindow().getDecorView(), "Louvre").getParent().getParent()).findViewById(R.id.deleteBtn).isShown(), AppHarness.LOAD_MS));
        ((View) AppHarness.find(favorites.getWindow().getDecorView(), "Louvre").getParent().getParent()).findViewById(R.id.deleteBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> !AppHarness.showsText(favorites, "Louvre") && AppHarness.showsText(favorites, "Orsay"), AppHarness.LOAD_MS));
    }

    /** A favourite tour with a picture is listed, its picture shown, beside a favourite place; a tap opens it. */
    @Test
    public void aFavouriteTourIsListedWithItsPicture() throws Exception {
        GuideActivity guide = Browse.guideHome();
        TravelDatabase db = TravelDatabase.getInstance(guide);
        Browse.subject(db, 14, "Tours", "tour");
        Browse.poi(guide, "{\"id\":702,\"name\":\"Tram 28\",\"subject\":14,\"category_id\":140,\"city\":310,\"latitude\":48.86,\"longitude\":2.31,"
                + "\"popularity\":3,\"Picture\":[{\"id\":1702,\"image_file_name\":\"tram.jpg\",\"position\":1}]}");
        try (FileOutputStream out = new FileOutputStream(AppContextHelper.getImageConfig(guide).remoteUrl() + "/tram.jpg")) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Poi.markFavoriteById(700, db);
        Poi.markFavoriteById(702, db);
        guide.findViewById(R.id.favoriteBtn).performClick();
        GuideFavoriteBrowserListActivity favorites = AppHarness.next(guide);
        View list = favorites.getWindow().getDecorView();
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(favorites, "Tram 28") && AppHarness.showsText(favorites, "Louvre"), AppHarness.LOAD_MS));
        ImageView picture = ((View) AppHarness.find(list, "Tram 28").getParent()).findViewById(R.id.photoIV);
        assertTrue(AppHarness.waitFor(() -> picture.isShown() && picture.getDrawable() instanceof BitmapDrawable, AppHarness.LOAD_MS));
        AppHarness.tap(list, "Tram 28");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(favorites.getSupportFragmentManager(), PoiDialogFragment.class, "Tram 28"), AppHarness.LOAD_MS));
    }

    /** The favourites list opened from the guide home, Louvre (700) and Orsay (701) marked, once it lists both. */
    private static GuideFavoriteBrowserListActivity twoFavourites() throws Exception {
        GuideActivity guide = Browse.guideHome();
        Poi.markFavoriteById(700, TravelDatabase.getInstance(guide));
        Poi.markFavoriteById(701, TravelDatabase.getInstance(guide));
        guide.findViewById(R.id.favoriteBtn).performClick();
        GuideFavoriteBrowserListActivity favorites = AppHarness.next(guide);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(favorites, "Orsay") && AppHarness.showsText(favorites, "Louvre"), AppHarness.LOAD_MS));
        return favorites;
    }
}
