package jobs.plan;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.userreview.UserReviewActivity;
import com.velbevik.view.itinerary.userreview.UserReviewFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.review.ui.RateReviewDialog;
import jobs.AppHarness;

/** The review notification's "Rate it" action opens the list of today's visits; a visit rated there is stored. */
@RunWith(RobolectricTestRunner.class)
public class RateVisitsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TravelDatabase db;

    @Test
    public void aVisitRatedFromTheRateItActionIsStored() throws Exception {
        RateReviewDialog rate = rateTodaysVisit();
        rate.ratingBar.getChildAt(3).performClick();
        rate.reviewEditText.setText("Worth the queue");
        rate.waitingButton.runWaitingTask(false);

        assertTrue(AppHarness.waitFor(() -> {
            try (Cursor c = db.rawQuery("SELECT ZRATING, ZTEXT, ZPOI, ZVOYAGEID, ZUSERID FROM ZUSERREVIEW", null)) {
                return c.moveToFirst() && c.getFloat(0) == 4f && "Worth the queue".equals(c.getString(1))
                        && c.getInt(2) == 31 && c.getInt(3) == 80 && c.getInt(4) == 7;
            }
        }, 20_000));
    }

    /** A review sent before a star is picked is not stored, and the rating screen stays open. */
    @Test
    public void withoutAStarNothingIsStored() throws Exception {
        RateReviewDialog rate = rateTodaysVisit();
        rate.reviewEditText.setText("Worth the queue");
        rate.waitingButton.runWaitingTask(false);

        AppHarness.waitFor(() -> false, 1_500);
        try (Cursor c = db.rawQuery("SELECT count(*) FROM ZUSERREVIEW", null)) {
            assertTrue(c.moveToFirst() && c.getInt(0) == 0);
        }
        assertTrue(rate.isAdded());
    }

    /** Signed in, with today's visit on the main trip: the "Rate it" action's screen, and the visit tapped there. */
    private RateReviewDialog rateTodaysVisit() throws Exception {
        AppHarness.signedIn();
        db = TravelDatabase.getInstance(app);
        Plan.mainTrip(db, 80, 5, "Lisbon");
        Plan.visit(db, 5, 31, "Belem Tower", 1, 1);

        // the intent of the notification's "Rate it" action
        Intent rateIt = new Intent(app, UserReviewActivity.class).putExtra("KEY_MODE", 11256)
                .putExtra("BCD_N_1", 124).putExtra("NOTIFICATION_ID", 124);
        UserReviewActivity screen = AppHarness.open(rateIt);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(screen.getWindow().getDecorView(), "Belem Tower") != null, 20_000));
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.userReviewFragment);
        assertTrue(list instanceof UserReviewFragment);
        // The form loads twice on the two-thread image pool (its view model's first refresh, for no
        // place, then the place's own query), and shows whichever lands last. One pool thread is
        // held while the form opens, so the loads land in the order they were queued.
        AppHarness.whileHolding(BackgroundExecutor.getInstance().imagePool, () -> {
            AppHarness.tap(screen.getWindow().getDecorView(), "Belem Tower");
            assertTrue("the rating form never showed the visit", AppHarness.waitFor(() -> showsTheVisit(list), 20_000));
        });
        return rateDialog(list);
    }

    private static boolean showsTheVisit(Fragment list) {
        RateReviewDialog rate = rateDialog(list);
        return rate != null && rate.reviewController != null && "Belem Tower".equals(rate.reviewController.name)
                && "Belem Tower".contentEquals(rate.poiNameView.getText());
    }

    private static RateReviewDialog rateDialog(Fragment list) {
        return (RateReviewDialog) list.getChildFragmentManager().findFragmentByTag(RateReviewDialog.class.toString());
    }
}
