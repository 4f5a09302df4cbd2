package jobs.start;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.expense.Expense;
import app.expense.edit.ExpenseEditDialog;
import app.expense.edit.ExpenseEditFragment;
import app.expense2.ExpenseListDialog;
import jobs.AppHarness;
import jobs.expenses.ExpenseEditTest;

/**
 * Online: the expense screens that queue a sync work follow its state (ExpenseLiveDataObserver, SwitchingObserver
 * kind 29) and act once the work against the local server has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineWorkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity login;
    private TravelDatabase db;

    @Before
    public void signedInOnline() throws Exception {
        login = AppHarness.signedInWithWork(app);
        db = TravelDatabase.getInstance(app);
    }

    @Test
    public void theExpenseListShowsWhatItsSyncFetched() throws Exception {
        ExpenseListDialog list = expenseList();
        assertTrue(AppHarness.waitFor(() -> list.adapter.itemDiffer.getCurrentList().stream()
                .anyMatch(item -> item instanceof Expense && "Taxi to the fjord".equals(((Expense) item).note)), 20_000));
        assertTrue(AppHarness.waitFor(() -> !list.swipeRefresh.isRefreshing(), 10_000));
    }

    @Test
    public void anExpenseCategoryWithoutTranslationsStillListsTheFetchedExpenses() throws Exception {
        AppHarness.tripWithExpense(db, 78, -1, 5, "Taxi to the fjord");
        // the server's reply also names a category that has no translations
        AppHarness.send("PUT", "/v1/guides/78/expenses", new JSONObject(AppHarness.stored("/v1/guides/78/expenses"))
                .put("expense_categories", new JSONArray().put(new JSONObject().put("id", 4).put("name", "Food").put("active", true))));
        ExpenseListDialog list = ExpenseEditTest.expenseList(login);
        assertTrue(AppHarness.waitFor(() -> list.adapter.itemDiffer.getCurrentList().stream()
                .anyMatch(item -> item instanceof Expense && "Taxi to the fjord".equals(((Expense) item).note)), 20_000));
    }

    @Test
    public void aSavedExpenseClosesItsFormOnceTheSyncEnded() throws Exception {
        ExpenseListDialog list = expenseList();
        ExpenseEditFragment edit = ExpenseEditTest.newExpense(list);
        ExpenseEditTest.fill(edit);
        ExpenseEditDialog dialog = (ExpenseEditDialog) edit.getParentFragment();
        dialog.waitingValidationButton.runWaitingTask(false);

        assertTrue(AppHarness.waitFor(() -> !dialog.isAdded(), 20_000));
        assertTrue(list.isResumed());
    }

    /** A main trip with the expense link, an expense of it on the server, and the trip menu's expense link tapped. */
    private ExpenseListDialog expenseList() throws Exception {
        AppHarness.tripWithExpense(db, 78, -1, 5, "Taxi to the fjord");
        return ExpenseEditTest.expenseList(login);
    }
}
