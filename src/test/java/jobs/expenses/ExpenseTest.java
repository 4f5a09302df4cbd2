package jobs.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alivetravel.app.R;

import app.database.TravelDatabase;
import app.expense2.ExpenseListDialog;
import app.expense.Expense;
import app.links.DocumentLink;
import app.poi2.Currency2;
import app.util5.AppUtils;
import jobs.AppHarness;

/** The trip menu's expense link opens the expense list, which shows the traveller's stored expenses of the main trip. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    @Test
    public void expenseLinkListsTheStoredExpense() throws Exception {
        ExpenseListDialog list = storedExpenseList();
        assertTrue(AppHarness.waitFor(() -> list.adapter.itemDiffer.getCurrentList().stream()
                .anyMatch(item -> item instanceof Expense && "Harbour cafe".equals(((Expense) item).vendor)), 10_000));
    }

    /** Under the list, the total of the trip's expenses. */
    @Test
    public void theListShowsTheTotal() throws Exception {
        ExpenseListDialog list = storedExpenseList();
        String currency = Currency2.getCachedCurrency(TravelDatabase.getInstance(list.getContext())).name;
        assertTrue(AppHarness.waitFor(() -> String.valueOf(list.totalAmountView.getText())
                .endsWith(AppUtils.getCurrencyFormatter(list.getContext(), currency).format(12.5)), 10_000));
    }

    /** An expense of 12.5 of the main trip stored, and the trip menu's expense link tapped: the list shown. */
    private static ExpenseListDialog storedExpenseList() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        AppHarness.mainRole(db, 42);
        ContentValues expense = new ContentValues();
        expense.put("ZDATE", 1_700_000_000L);
        expense.put("ZAMOUNT", 12.5);
        expense.put("ZVOYAGEID", 42);
        expense.put("ZUSERID", 7);
        expense.put("ZCURRENCYID", 1);
        expense.put("ZVENDOR", "Harbour cafe");
        expense.put("ZLOCALID", "local-1");
        db.insert("ZEXPENSE", expense);

        AppHarness.tapLink("mtrip://expense", null, login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(),
                ExpenseListDialog.class.getName()), 10_000));
        return (ExpenseListDialog) login.getSupportFragmentManager().findFragmentByTag(ExpenseListDialog.class.toString());
    }

    /** While the trip is locked to its travellers, the app's own links only tell so. */
    @Test
    public void lockedTripKeepsTheExpenseListClosed() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        DocumentLink link = new DocumentLink(1);
        link.link = "mtrip://expense";
        e_2.e0(true, link, login);
        AppHarness.waitFor(() -> false, 500);
        assertEquals(login.getString(R.string.This_feature_is_only_available_to_travelers), ShadowToast.getTextOfLatestToast());
        assertNull(login.getSupportFragmentManager().findFragmentByTag(ExpenseListDialog.class.toString()));
    }
}
