package jobs.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velbevik.view.travel.destination.TripEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import com.alivetravel.app.R;

import app.database.TravelDatabase;
import app.dialog2.InputDialogFragment;
import app.expense.edit.ExpenseEditDialog;
import app.expense.edit.ExpenseEditFragment;
import app.expense.list2.ExpenseViewHolder;
import app.expense2.ExpenseListDialog;
import jobs.AppHarness;
import jobs.expenses.ExpenseEditTest;

/**
 * ExpenseWorker: a trip whose menu lacks the expense link has no expenses fetched by the trip home's refresh (the
 * expense list's own sync is in jobs.start.OnlineWorkTest, the refresh's fetch in TripSyncTest). The expense
 * report sent from the list, and an expense added there posted once.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity login;

    @Before
    public void start() throws Exception {
        login = AppHarness.signedInWithWork(app);
    }

    private List<UUID> syncs(String tag) {
        try {
            return WorkManager.getInstance(app).getWorkInfosByTag(tag).get().stream().map(WorkInfo::getId).collect(Collectors.toList());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The trip menu's expense link tapped on main trip 78, which has an expense on the server, made in the app (its "id_local"): the list, once its sync showed it. */
    private ExpenseListDialog syncedExpenseList() throws Exception {
        AppHarness.tripWithExpense(TravelDatabase.getInstance(app), 78, -1, 5, "Taxi to the fjord");
        JSONObject kept = new JSONObject(AppHarness.stored("/v1/guides/78/expenses"));
        kept.getJSONArray("expense").getJSONObject(0).put("id_local", "taxi-78");
        AppHarness.send("PUT", "/v1/guides/78/expenses", kept);
        ExpenseListDialog list = ExpenseEditTest.expenseList(login);
        assertTrue(AppHarness.waitFor(() -> list.adapter.getItemCount() > 0 && !list.swipeRefresh.isRefreshing(), 20_000));
        return list;
    }

    /** "Send" under the expense list, the address typed and OK tapped: the report is asked of the server for that address. */
    @Test
    public void theExpenseReportIsSent() throws Exception {
        ExpenseListDialog list = syncedExpenseList();
        list.sendButton.targetView.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(list.getChildFragmentManager(), InputDialogFragment.class) != null, 10_000));
        AlertDialog ask = (AlertDialog) AppHarness.dialog(list.getChildFragmentManager(), InputDialogFragment.class).getDialog();
        ((EditText) ask.findViewById(R.id.textET)).setText("ada@example.com");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppHarness.waitFor(() -> String.valueOf(AppHarness.stored("/v1/guides/78/expenses/send_to_email/1")).contains("ada@example.com"), 20_000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(login.getSupportFragmentManager(), ExpenseListDialog.class, login.getString(R.string.The_expense_report_has_been_sent)), 10_000));
    }

    /** An expense added from the list is posted once: it keeps the id the server gave it, and the next sync posts nothing. */
    @Test
    public void anAddedExpenseIsPostedOnce() throws Exception {
        ExpenseListDialog list = syncedExpenseList();
        ExpenseEditFragment edit = ExpenseEditTest.newExpense(list);
        ExpenseEditTest.fill(edit);
        edit.vendorLayout.setText("Island ferry");
        ExpenseEditDialog form = (ExpenseEditDialog) edit.getParentFragment();
        form.waitingValidationButton.runWaitingTask(false);
        assertTrue(AppHarness.waitFor(() -> !form.isAdded(), 20_000));
        int id = serverId("Island ferry");
        assertTrue(id > 0);
        List<UUID> before = syncs("ExpenseWorker2001");

        AppHarness.pull(list.swipeRefresh);

        assertTrue(AppHarness.waitFor(() -> !before.containsAll(syncs("ExpenseWorker2001")) && AppHarness.finished("ExpenseWorker2001", app), 20_000));
        assertEquals(id, serverId("Island ferry"));
        assertNull(AppHarness.stored("/v1/guides/78/expenses/" + (id + 1)));
    }

    /** The list's expense edited (20 to 25) is put once: the server's list holds the edit, and the next sync sends nothing more. */
    @Test
    public void anEditedExpenseIsPutOnce() throws Exception {
        ExpenseListDialog list = syncedExpenseList();
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            if (list.recyclerView.getChildViewHolder(list.recyclerView.getChildAt(i)) instanceof ExpenseViewHolder) list.recyclerView.getChildAt(i).performClick();
        }
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(list.getChildFragmentManager(), ExpenseEditDialog.class.getName()), 10_000));
        ExpenseEditDialog form = (ExpenseEditDialog) list.getChildFragmentManager().findFragmentByTag(ExpenseEditDialog.class.toString());
        ExpenseEditFragment edit = (ExpenseEditFragment) form.getChildFragmentManager().findFragmentByTag(ExpenseEditFragment.class.toString());
        assertTrue(AppHarness.waitFor(() -> edit.expenseDraft != null, 10_000));
        ExpenseEditTest.fill(edit);
        edit.amountLayout.setText("25");
        form.waitingValidationButton.runWaitingTask(false);
        assertTrue(AppHarness.waitFor(() -> kept().optDouble("amount") == 25 && AppHarness.finished("ExpenseWorker2001", app), 20_000));
        assertEquals(78, kept().getInt("id"));
        // another traveller's device then changes it to 30: the next sync must not put 25 again
        JSONObject other = new JSONObject(AppHarness.stored("/v1/guides/78/expenses/78")).put("amount", 30);
        AppHarness.send("PUT", "/v1/guides/78/expenses/78", other);
        List<UUID> before = syncs("ExpenseWorker2001");

        AppHarness.pull(list.swipeRefresh);

        assertTrue(AppHarness.waitFor(() -> !before.containsAll(syncs("ExpenseWorker2001")) && AppHarness.finished("ExpenseWorker2001", app), 20_000));
        assertEquals(30, kept().getInt("amount"));
    }

    /** The one expense the server's expense list of trip 78 holds. */
    private static JSONObject kept() {
        try {
            JSONArray list = new JSONObject(AppHarness.stored("/v1/guides/78/expenses")).getJSONArray("expense");
            assertEquals(1, list.length());
            return list.getJSONObject(0);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private int serverId(String vendor) {
        try (Cursor c = TravelDatabase.getInstance(app).rawQuery2("SELECT ZIDMTRIP FROM ZEXPENSE WHERE ZVENDOR=?", new String[]{vendor})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Test
    public void aTripWithoutTheExpenseLinkFetchesNoExpenses() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        AppHarness.trip(db, 82, new JSONObject().put("name", "Bergen"), -1, 5, true);
        AppHarness.send("PUT", "/v1/guides/82/expenses", new JSONObject().put("expense", new JSONArray().put(new JSONObject()
                .put("id", 10).put("amount", 3).put("date", "2026-12-02").put("note", "Coffee").put("updated_at", "2026-12-02T08:00:00Z"))));
        TripEntryActivity home = Relaunch.again(login);
        List<UUID> before = syncs("TravelWorker2009");

        Relaunch.refresh(home);

        assertTrue(AppHarness.waitFor(() -> !before.containsAll(syncs("TravelWorker2009")) && AppHarness.finished("TravelWorker2009", app), 30_000));
        try (Cursor c = db.rawQuery("SELECT 1 FROM ZEXPENSE WHERE ZVOYAGEID=82", null)) {
            assertFalse(c.moveToFirst());
        }
    }
}
