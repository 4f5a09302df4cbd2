package jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TravelDatabase;
import app.dialog2.MessageDialog;
import app.poi.review.RateReviewDialog;
import app.poi.ui.PoiDialogFragment;
import jobs.AppHarness;

/** J44: the POI detail's "rate it" opens the rating form; the saved stars and text are stored for that POI. */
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
        try (Cursor review = db.rawQuery("SELECT ZREVIEW.ZTEXT FROM ZREVIEW JOIN ZPOI ON ZPOI.Z_PK = ZREVIEW.ZPOI WHERE ZPOI.ZNAME = ?", new String[]{"Orsay"})) {
            assertTrue(review.moveToFirst());
            assertEquals("Impressionists, all of them", review.getString(0));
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
}
