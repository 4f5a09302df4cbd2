package jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.component.RatingTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import app.database.TravelDatabase;
import app.dialog2.MessageDialog;
import app.dialog2.PhotoSourceDialog;
import app.poi.photo.PoiPhotoFragment;
import app.poi.review.PoiReviewDialog;
import app.poi.review.RateReviewDialog;
import app.poi.ui.PoiDialogFragment;
import app.travel.util.AppContextHelper;
import jobs.AppHarness;

import java.io.FileOutputStream;

/** The POI detail's "rate it" opens the rating form; the saved stars and text are stored for that POI; its picture opens the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Before
    public void fresh() {
        AppHarness.fresh();
    }

    private DravoLiaListActivity list;

    /** The rating form of Orsay, opened from its detail's "rate it" by a signed-in user. */
    private View rateOrsay() throws Exception {
        list = Browse.museums();
        AppHarness.signIn(7, "ada@example.com");
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView()
                .findViewById(R.id.rateItPoiDetailBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getSupportFragmentManager(), RateReviewDialog.class) != null, 10_000));
        return AppHarness.dialog(list.getSupportFragmentManager(), RateReviewDialog.class).getDialog().getWindow().getDecorView();
    }

    @Test
    public void theSavedRatingAndReviewAreStored() throws Exception {
        View form = rateOrsay();
        form.findViewById(R.id.ratingStar4).performClick();
        ((EditText) form.findViewById(R.id.nameET)).setText("Ada");
        ((EditText) form.findViewById(R.id.reviewET)).setText("Impressionists, all of them");
        form.findViewById(R.id.saveBtn).performClick();

        TravelDatabase db = TravelDatabase.getInstance(list);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getSupportFragmentManager(), RateReviewDialog.class) == null, AppHarness.LOAD_MS));
        try (Cursor rating = db.rawQuery("SELECT ZUSERRATING.ZRATING FROM ZUSERRATING JOIN ZPOI ON ZPOI.Z_PK = ZUSERRATING.ZPOI WHERE ZPOI.ZNAME = ?", new String[]{"Orsay"})) {
            assertTrue(rating.moveToFirst());
            assertEquals(4f, rating.getFloat(0), 0f);
        }
        try (Cursor review = db.rawQuery("SELECT ZREVIEW.ZTEXT FROM ZREVIEW JOIN ZPOI ON ZPOI.ZIDMTRIP = ZREVIEW.ZPOI WHERE ZPOI.ZNAME = ?", new String[]{"Orsay"})) {
            assertTrue(review.moveToFirst());
            assertEquals("Impressionists, all of them", review.getString(0));
        }
    }

    /** The saved review shows as the user's own in the place's reviews; "Edit review" refills it, name kept, and saves over the same row. */
    @Test
    public void theSavedReviewIsTheUsersOwnAndEditsInPlace() throws Exception {
        View form = rateOrsay();
        form.findViewById(R.id.ratingStar4).performClick();
        ((EditText) form.findViewById(R.id.nameET)).setText("Ada");
        ((EditText) form.findViewById(R.id.reviewET)).setText("Impressionists, all of them");
        form.findViewById(R.id.saveBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getSupportFragmentManager(), RateReviewDialog.class) == null, AppHarness.LOAD_MS));

        // the place's detail, opened again, offers its reviews
        AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).dismiss();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class) == null, 10_000));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, list.getString(R.string.Read_the_reviews)), AppHarness.LOAD_MS));
        View detail = AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView();
        AppHarness.tap(detail, list.getString(R.string.Read_the_reviews));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiReviewDialog.class, "Impressionists, all of them"), AppHarness.LOAD_MS));
        View reviews = AppHarness.dialog(list.getSupportFragmentManager(), PoiReviewDialog.class).getDialog().getWindow().getDecorView();
        assertEquals(4f, ((RatingTextView) reviews.findViewById(R.id.userRatingBarTV)).rating, 0f);
        AppHarness.tap(reviews, "Edit review");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getSupportFragmentManager(), RateReviewDialog.class) != null, 10_000));
        View edit = AppHarness.dialog(list.getSupportFragmentManager(), RateReviewDialog.class).getDialog().getWindow().getDecorView();
        assertTrue(AppHarness.waitFor(() -> "Impressionists, all of them".contentEquals(((EditText) edit.findViewById(R.id.reviewET)).getText())
                && "Ada".contentEquals(((EditText) edit.findViewById(R.id.nameET)).getText()), AppHarness.LOAD_MS));
        edit.findViewById(R.id.saveBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getSupportFragmentManager(), RateReviewDialog.class) == null, AppHarness.LOAD_MS));
        try (Cursor rows = TravelDatabase.getInstance(list).rawQuery("SELECT count(*) FROM ZREVIEW", null)) {
            rows.moveToFirst();
            assertEquals(1, rows.getInt(0));
        }
    }

    /** Without a star the form asks for one and stores nothing. */
    @Test
    public void aReviewWithoutStarsIsNotSaved() throws Exception {
        View form = rateOrsay();
        ((EditText) form.findViewById(R.id.nameET)).setText("Ada");
        ((EditText) form.findViewById(R.id.reviewET)).setText("Impressionists, all of them");
        form.findViewById(R.id.saveBtn).performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), MessageDialog.class,
                list.getString(R.string.Please_rate_this_place_by_taping_on_the_stars)), 10_000));
        assertNotNull(AppHarness.dialog(list.getSupportFragmentManager(), RateReviewDialog.class));
        try (Cursor rows = TravelDatabase.getInstance(list).rawQuery("SELECT count(*) FROM ZUSERRATING", null)) {
            rows.moveToFirst();
            assertEquals(0, rows.getInt(0));
        }
    }

    /** A POI with two pictures: its picture opens the photo viewer, which pages between them and whose take-picture button offers the photo sources. */
    @Test
    public void aPoisPictureOpensItsPhotoViewer() throws Exception {
        list = Browse.museums();
        AppHarness.signIn(7, "ada@example.com");
        TravelDatabase.getInstance(list).execSql("INSERT INTO ZPICTURE (ZIDMTRIP, ZIMAGEFILENAME, ZPOI, ZPOSITION) VALUES (1701, 'orsay1.jpg', 701, 1), (1702, 'orsay2.jpg', 701, 2)");
        for (String name : new String[]{"orsay1.jpg", "orsay2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(AppContextHelper.getImageConfig(list).remoteUrl() + "/" + name)) {
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Orsay"), AppHarness.LOAD_MS));
        AppHarness.tap(list.getWindow().getDecorView(), "Orsay");
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(list.getSupportFragmentManager(), PoiDialogFragment.class, "Orsay"), AppHarness.LOAD_MS));
        View picture = AppHarness.dialog(list.getSupportFragmentManager(), PoiDialogFragment.class).getDialog().getWindow().getDecorView()
                .findViewById(R.id.pictureAttractionDescription);
        assertTrue(AppHarness.waitFor(picture::isShown, 10_000));
        picture.performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(list.getSupportFragmentManager(), PoiPhotoFragment.class.getName()), 10_000));
        PoiPhotoFragment viewer = AppHarness.fragment(list.getSupportFragmentManager(), PoiPhotoFragment.class);
        // it opens on the last picture, at screen size; "<" goes to the first
        assertTrue(AppHarness.waitFor(() -> "2/2".contentEquals(viewer.photoCountTitle.getText()) && viewer.photoCountTitle.isShown(), 10_000));
        assertEquals(viewer.getView().getWidth(), viewer.photoImageView.getWidth());
        assertEquals(viewer.getView().getHeight(), viewer.photoImageView.getHeight());
        AppHarness.tap(viewer.getView(), "<");
        assertTrue(AppHarness.waitFor(() -> "1/2".contentEquals(viewer.photoCountTitle.getText()), 10_000));
        // the take-picture button reads its word and offers the photo sources
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        Shadows.shadowOf(list.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        AppHarness.tap(viewer.getView(), list.getString(R.string.Take_a_picture));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(viewer.getChildFragmentManager(), PhotoSourceDialog.class) != null, 10_000));
    }
}
