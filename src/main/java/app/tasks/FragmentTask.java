package app.tasks;

import android.content.Context;
import android.database.Cursor;

import androidx.camera.core.impl.i0_2;

import app.database.TravelDatabase;
import app.expense.ExpenseSync;
import app.expense2.ExpenseListDialog;
import app.poi2.Currency2;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.SessionStore;

/**
 * Background work for a screen, picked by kind. Kind 12 sums the user's expenses of the shown
 * voyage in the user's currency and shows the total on the expense list.
 */
public final class FragmentTask extends i0_2 {
    public final Object target;
    public final int kind;

    public FragmentTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object j0() {
        switch (kind) {
            default: {
                ExpenseListDialog dialog = (ExpenseListDialog) target;
                Context context = dialog.getContext();
                if (context == null) {
                    return null;
                }
                TravelDatabase db = TravelDatabase.getInstance(context);
                Currency2 currency = Currency2.getCachedCurrency(db);
                if (currency == null) {
                    return null;
                }
                double total = 0.0;
                try (Cursor cursor = ExpenseSync.sumExpenseAmounts(dialog.voyageId, SessionStore.getShareId(context), currency, db)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        total = cursor.getDouble(0);
                    }
                }
                return AppUtils.formatPrice(total, currency, db);
            }
        }
    }

    @Override
    public final void B0(Object result) {
        switch (kind) {
            default: {
                ExpenseListDialog dialog = (ExpenseListDialog) target;
                // The total is dropped when the screen went away while it was computed.
                if (result != null && !TravelUtils.isFragmentUnavailable(dialog) && dialog.totalAmountView != null) {
                    dialog.totalAmountView.setText((String) result);
                }
            }
        }
    }
}
