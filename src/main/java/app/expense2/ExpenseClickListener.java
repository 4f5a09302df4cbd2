/*
 * Click handler shared by the expense dialog's buttons, with the action code fixed when the
 * handler is attached. Code 0 closes the dialog, and code 1 opens the sort-order picker preset to
 * the current order. Code 2, or any other code, opens ExpenseEditDialog with a null id.
 */
package app.expense2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.dialog2.CallbackDialog;
import app.expense.ExpenseField;
import app.expense3.ExpenseOrderSelectionFragment;

import com.alivetravel.app.R;

public final class ExpenseClickListener implements View.OnClickListener {

    public final int action;
    public final ExpenseListDialog dialog;

    public ExpenseClickListener(ExpenseListDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                // The dialog's sortOrder is set to null in onDestroy, so the fallback below
                // chooses DATE when it is missing.
                ExpenseField currentOrder = dialog.sortOrder;
                FragmentManager fm = dialog.getChildFragmentManager();
                String tag = ExpenseOrderSelectionFragment.class.toString();
                // Any picker already attached under this tag is removed before the new one is
                // shown.
                CallbackDialog.removeFragment(fm, tag);

                ExpenseOrderSelectionFragment fragment = new ExpenseOrderSelectionFragment();
                fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MtripAlertDialogStyle_translucent);

                Bundle args = new Bundle();
                ExpenseField field = currentOrder != null ? currentOrder : ExpenseField.DATE;
                // The picker receives the order's textResId, the same int the dialog stores as its
                // saved order.
                args.putInt("KY_DATA", field.textResId);

                fragment.setArguments(args);
                fragment.show(fm, tag);
                return;

            case 2:
                dialog.showFilterDialog(null);
                return;

            default:
                // Action 3, used by the add button, also lands here.
                dialog.showFilterDialog(null);
        }
    }
}
