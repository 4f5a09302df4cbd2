package jobs.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import app.database.TravelDatabase;
import app.expense.ExpenseOption;
import app.expense.ExpenseSync;
import app.expense.edit.ExpenseEditDialog;
import app.expense.edit.ExpenseEditFragment;
import app.expense.list2.ExpenseViewHolder;
import app.expense2.ExpenseListDialog;
import app.selection2.SelectionDialogFragment;
import jobs.AppHarness;

/** An expense added from the expense list, with its amount, type, payment and currency, is saved on the device. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseEditTest {

    private ExpenseEditDialog dialog;

    /** Opens the expense list from the trip menu link and taps its add button. */
    private ExpenseEditFragment openNewExpense() throws Exception {
        ExpenseEditFragment edit = newExpense(expenseList(AppHarness.signedIn()));
        dialog = (ExpenseEditDialog) edit.getParentFragment();
        return edit;
    }

    /** The trip menu's expense link tapped: the expense list shown. */
    public static ExpenseListDialog expenseList(FragmentActivity login) {
        AppHarness.tapLink("mtrip://expense", null, login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), ExpenseListDialog.class.getName()), 10_000));
        return (ExpenseListDialog) login.getSupportFragmentManager().findFragmentByTag(ExpenseListDialog.class.toString());
    }

    /** The list's add button tapped: the new expense's form, once its draft is loaded. */
    public static ExpenseEditFragment newExpense(ExpenseListDialog list) {
        list.getView().findViewById(R.id.addBtn).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(list.getChildFragmentManager(), ExpenseEditFragment.class.getName()), 10_000));
        ExpenseEditDialog dialog = (ExpenseEditDialog) list.getChildFragmentManager().findFragmentByTag(ExpenseEditDialog.class.toString());
        ExpenseEditFragment edit = (ExpenseEditFragment) dialog.getChildFragmentManager()
                .findFragmentByTag(ExpenseEditFragment.class.toString());
        assertTrue(AppHarness.waitFor(() -> edit.expenseDraft != null, 10_000));
        return edit;
    }

    /** Fills the form with 23.5 EUR of transport paid by card, as the user picks them. */
    public static void fill(ExpenseEditFragment edit) {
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
    }

    private static boolean saved(String vendor) {
        TravelDatabase db = TravelDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        try (Cursor row = db.rawQuery2("SELECT ZAMOUNT FROM ZEXPENSE WHERE ZVENDOR=?", new String[]{vendor})) {
            return row != null && row.moveToFirst();
        }
    }

    @Test
    public void addedExpenseIsSaved() throws Exception {
        ExpenseEditFragment edit = openNewExpense();

        fill(edit);
        edit.vendorLayout.setText("Island ferry");
        // the form's visible "Validate"
        android.view.View validate = dialog.getView().findViewById(R.id.validateBtn);
        assertTrue(validate.isShown() && validate.getHeight() >= 48 * validate.getResources().getDisplayMetrics().density);
        validate.performClick();

        TravelDatabase db = TravelDatabase.getInstance(edit.getContext());
        assertTrue(AppHarness.waitFor(() -> {
            try (Cursor row = db.rawQuery2("SELECT ZAMOUNT FROM ZEXPENSE WHERE ZVENDOR=? AND ZEXPENSECATEGORYID=4", new String[]{"Island ferry"})) {
                return row != null && row.moveToFirst() && row.getDouble(0) == 23.5;
            }
        }, 10_000));
    }

    /**
     * The type is picked on the form from the main trip's expense types, as the expense sync stored them, and saved; the
     * next new expense's form shows that type, the one it holds, and another one (Transport) picked there is shown and saved.
     */
    @Test
    public void typePickedOnTheFormIsSavedAndOfferedNext() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        AppHarness.mainRole(db, 42);
        for (String type : new String[]{"3 Food", "4 Transport"}) {
            ExpenseSync.insertExpenseCategory(42, new JSONObject().put("id", Integer.parseInt(type.split(" ")[0]))
                    .put("name", type.split(" ")[1]).put("active", true).put("translations", new JSONObject()), db);
        }
        ExpenseListDialog list = expenseList(login);
        ExpenseEditFragment edit = newExpense(list);
        fill(edit);
        edit.vendorLayout.setText("Fish market");
        pickType(edit, "Food");
        ExpenseEditDialog form = (ExpenseEditDialog) edit.getParentFragment();
        form.waitingValidationButton.runWaitingTask(false);
        assertTrue(AppHarness.waitFor(() -> savedAs(db, "Fish market", 3) && !form.isAdded(), 10_000));

        ExpenseEditFragment next = newExpense(list);
        assertEquals("Food", next.categoryView.getText().toString());
        fill(next);
        next.vendorLayout.setText("Tram");
        assertEquals("Transport", next.categoryView.getText().toString());
        ((ExpenseEditDialog) next.getParentFragment()).waitingValidationButton.runWaitingTask(false);
        assertTrue(AppHarness.waitFor(() -> savedAs(db, "Tram", 4), 10_000));
    }

    /** The form's type tapped and the type picked in the list it opens. */
    private static void pickType(ExpenseEditFragment edit, String type) {
        edit.getView().findViewById(R.id.changeExpenseCategory).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialogShows(edit.getChildFragmentManager(), SelectionDialogFragment.class, type), 10_000));
        AppHarness.tap(AppHarness.dialog(edit.getChildFragmentManager(), SelectionDialogFragment.class).getDialog().getWindow().getDecorView(), type);
    }

    private static boolean savedAs(TravelDatabase db, String vendor, int type) {
        try (Cursor row = db.rawQuery2("SELECT 1 FROM ZEXPENSE WHERE ZVENDOR=? AND ZEXPENSECATEGORYID=?", new String[]{vendor, String.valueOf(type)})) {
            return row != null && row.moveToFirst();
        }
    }

    /** An amount below 1, then a missing expense type, stop the save and mark the field at fault. */
    @Test
    public void tooSmallAmountAndMissingTypeAreRefused() throws Exception {
        ExpenseEditFragment edit = openNewExpense();
        edit.vendorLayout.setText("Museum shop");
        edit.amountLayout.setText("0.5");
        dialog.waitingValidationButton.runWaitingTask(false);
        AppHarness.waitFor(() -> false, 500);
        assertEquals(edit.getString(R.string.The_amount_cannot_be_empty), String.valueOf(edit.amountLayout.textInputLayout.getError()));

        edit.amountLayout.setText("5");
        dialog.waitingValidationButton.runWaitingTask(false);
        AppHarness.waitFor(() -> false, 500);
        assertEquals(android.view.View.VISIBLE, edit.categoryErrorIcon.getVisibility());
        assertFalse(saved("Museum shop"));
    }

    /** A receipt picked from the album for a new expense shows in the expense's list row, and in its form opened again from that row. */
    @Test
    public void savedReceiptShowsInTheListAndTheReopenedForm() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        AppHarness.mainRole(TravelDatabase.getInstance(login), 42);
        ExpenseListDialog list = expenseList(login);
        ExpenseEditFragment edit = newExpense(list);
        fill(edit);
        edit.vendorLayout.setText("Island ferry");
        edit.getView().findViewById(R.id.addAPictureBtn).performClick();
        Intent pick = Shadows.shadowOf(login).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(AppHarness.albumPicture(login, "ticket.jpg")));
        edit.getParentFragment().getView().findViewById(R.id.validateBtn).performClick();

        assertTrue(AppHarness.waitFor(() -> !AppHarness.shows(list.getChildFragmentManager(), ExpenseEditDialog.class.getName())
                && receiptRow(list) != null, AppHarness.LOAD_MS));
        ExpenseViewHolder row = receiptRow(list);
        row.itemView.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(list.getChildFragmentManager(), ExpenseEditDialog.class.getName()), 10_000));
        ExpenseEditFragment reopened = (ExpenseEditFragment) ((ExpenseEditDialog) list.getChildFragmentManager()
                .findFragmentByTag(ExpenseEditDialog.class.toString())).getChildFragmentManager().findFragmentByTag(ExpenseEditFragment.class.toString());
        assertTrue(AppHarness.waitFor(() -> reopened.receiptImage != null
                && ((ImageView) reopened.receiptImage.target).getDrawable() instanceof BitmapDrawable, AppHarness.LOAD_MS));
    }

    /** The list's expense row whose receipt shows a picture, if any. */
    private static ExpenseViewHolder receiptRow(ExpenseListDialog list) {
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            Object row = list.recyclerView.getChildViewHolder(list.recyclerView.getChildAt(i));
            if (row instanceof ExpenseViewHolder && ((ImageView) ((ExpenseViewHolder) row).photoCard.target).getDrawable() instanceof BitmapDrawable) {
                return (ExpenseViewHolder) row;
            }
        }
        return null;
    }
}
