package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbevik.view.itinerary.userreview.UserReviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.expense.Expense;
import app.expense.ExpenseOption;
import app.expense.edit.ExpenseEditDialog;
import app.expense.edit.ExpenseEditFragment;
import app.expense2.ExpenseListDialog;
import app.links.DocumentLink;
import jobs.AppHarness;

/**
 * J73, J74, J65 online: the screens that queue a sync work follow its state (ExpenseLiveDataObserver, SwitchingObserver
 * kind 29, ViewUpdateObserver kind 15) and act once the work against the local server has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineWorkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity login;
    private TravelDatabase db;

    @Before
    public void signedInOnline() throws Exception {
        AppHarness.fresh();
        AppHarness.startWork(app);
        AppHarness.server();
        login = AppHarness.startToLogin();
        AppHarness.signIn(209753, "ada@example.com");
        AppHarness.account(app);
        assertTrue(AppHarness.waitFor(() -> AppHarness.finished("TravelWorker2009", app), 60_000));
        db = TravelDatabase.getInstance(app);
    }

    @Test
    public void theExpenseListShowsWhatItsSyncFetched() throws Exception {
        ExpenseListDialog list = expenseList();
        assertTrue(AppHarness.waitFor(() -> list.adapter.itemDiffer.getCurrentList().stream()
                .anyMatch(item -> item instanceof Expense && "Taxi to the fjord".equals(((Expense) item).note)), 20_000));
        assertTrue(AppHarness.waitFor(() -> !list.swipeRefresh.isRefreshing(), 5_000));
    }

    @Test
    public void aSavedExpenseClosesItsFormOnceTheSyncEnded() throws Exception {
        ExpenseListDialog list = expenseList();
        list.getView().findViewById(R.id.addBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> list.getChildFragmentManager().findFragmentByTag(ExpenseEditDialog.class.toString()) != null, 10_000));
        ExpenseEditDialog dialog = (ExpenseEditDialog) list.getChildFragmentManager().findFragmentByTag(ExpenseEditDialog.class.toString());
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(dialog.getChildFragmentManager(), ExpenseEditFragment.class.getName()), 10_000));
        ExpenseEditFragment edit = (ExpenseEditFragment) dialog.getChildFragmentManager().findFragmentByTag(ExpenseEditFragment.class.toString());
        assertTrue(AppHarness.waitFor(() -> edit.expenseDraft != null, 10_000));
        edit.amountLayout.setText("23.5");
        ExpenseOption type = new ExpenseOption(4);
        type.code = "Transport";
        edit.saveCurrencySelection(2, type);
        ExpenseOption payment = new ExpenseOption(2);
        payment.code = "Card";
        edit.saveCurrencySelection(1, payment);
        app.poi2.Currency2 euro = new app.poi2.Currency2();
        euro.dbId = 1;
        euro.name = "EUR";
        euro.symbol = "€";
        edit.onCurrencyPicked(euro);
        dialog.waitingValidationButton.runWaitingTask(false);

        assertTrue(AppHarness.waitFor(() -> !dialog.isAdded(), 20_000));
        assertTrue(list.isResumed());
    }

    @Test
    public void theReviewScreenUploadsTheUsersNewReview() throws Exception {
        ContentValues review = new ContentValues();
        review.put("ZUSERID", 209753);
        review.put("ZVOYAGEID", 80);
        review.put("ZPOI", 31);
        review.put("ZRATING", 4.5f);
        review.put("ZTEXT", "Great pastries");
        review.put("ZNAME", "Ada");
        review.put("ZLANGUAGE", "en");
        db.insert("ZUSERREVIEW", review);

        // the review screen, as the review notification's "Rate it" action opens it
        AppHarness.open(new Intent(app, UserReviewActivity.class).putExtra("KEY_MODE", 11256));
        assertTrue(AppHarness.waitFor(() -> {
            try (android.database.Cursor c = db.rawQuery("SELECT ZIDSHARE FROM ZUSERREVIEW WHERE ZTEXT='Great pastries'", null)) {
                return c.moveToFirst() && c.getInt(0) > 0;
            }
        }, 20_000));
        JsonNode stored = new ObjectMapper().readTree(AppHarness.stored("/v1/guides/80/user_reviews"));
        assertEquals("Great pastries", stored.get(0).path("text").asText());
    }

    /** A main trip with the expense link, an expense of it on the server, and the trip menu's expense link tapped. */
    private ExpenseListDialog expenseList() throws Exception {
        AppHarness.trip(db, 78, new JSONObject().put("name", "Oslo")
                .put("menu", new JSONArray().put(new JSONObject().put("url", "mtrip://expense"))), -1, 5, true);
        AppHarness.send("PUT", "/v1/guides/78/expenses", new JSONObject().put("expense", new JSONArray().put(new JSONObject()
                .put("id", 9).put("amount", 12.5).put("date", "2026-12-01").put("note", "Taxi to the fjord")
                .put("updated_at", "2026-12-01T10:00:00Z"))));
        DocumentLink link = new DocumentLink(1);
        link.link = "mtrip://expense";
        e_2.e0(false, link, login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), ExpenseListDialog.class.getName()), 10_000));
        return (ExpenseListDialog) login.getSupportFragmentManager().findFragmentByTag(ExpenseListDialog.class.toString());
    }
}
