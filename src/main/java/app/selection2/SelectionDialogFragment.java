/*
 * Dialog listing one kind of expense option for the first voyage. An argument value of 2 lists
 * expense categories and 1 lists payment modes. The kind comes from the "facebook-session"
 * argument, read in onCreate, and the currently selected id from "KY_DATA". getItems turns each
 * cursor row into an ExpenseOption and uses the hidden flag to mark the selected one.
 * createViewHolder chooses a row layout that matches the kind. A click hands the kind and the
 * option to a parent ExpenseEditFragment, then always dismisses.
 */
package app.selection2;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.dialog2.CallbackDialog;
import app.dialog2.ItemListFragment;
import app.expense.ExpenseOption;
import app.expense.edit.ExpenseEditFragment;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;
import app.util.QueryUtils;

import com.alivetravel.app.R;

import java.util.ArrayList;
import java.util.List;

public class SelectionDialogFragment extends ItemListFragment<Void, ExpenseOption> {

    public int selectionType;

    public SelectionDialogFragment() {
        this.selectionType = 0;
    }

    /**
     * i is the selection kind and n the id to show as selected; both are stored as arguments so
     * they survive recreation.
     */
    public static void showDialog(final int i, final int n, final FragmentManager fm) {
        CallbackDialog.removeFragment(fm, SelectionDialogFragment.class.toString());
        final SelectionDialogFragment dialog = new SelectionDialogFragment();
        dialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
        final Bundle arguments = new Bundle();
        arguments.putInt("facebook-session", i);
        arguments.putInt("KY_DATA", n);
        dialog.setArguments(arguments);
        dialog.show(fm, SelectionDialogFragment.class.toString());
    }

    @Override
    public final List getItems() {
        final ArrayList<ExpenseOption> list = new ArrayList<ExpenseOption>();
        TravelDatabase instance = TravelDatabase.getInstance(this.getContext());
        try {
            // Any kind other than 1 or 2, including the default 0, gives an empty list.
            if (this.selectionType == 2) {
                long v = TripQueries.getFirstVoyageId(instance);
                final Cursor cr = TripQueries.queryExpenseCategories(v, instance);
                try {
                    while (cr != null && cr.moveToNext()) {
                        // The selected id is read again for every row, and it is the same value
                        // each time.
                        int selectedItemId = TravelUtils.getIntCompat(this.getArguments(), "KY_DATA");
                        final int itemId = TravelDataHelper.getIntColumn("ZEXPENSECATEGORIES_ZIDMTRIP", cr);
                        ExpenseOption expenseOption = new ExpenseOption(itemId);
                        expenseOption.code = TravelDataHelper.getStringColumn("ZEXPENSECATEGORIES_ZNAME", cr);
                        expenseOption.description = TravelDataHelper.getStringColumn("ZEXPENSECATEGORIES_ZSYMBOL", cr);
                        // Only the row whose id equals a positive selected id is flagged. With
                        // KY_DATA 4, row 4 is flagged; with KY_DATA 0, no row is.
                        expenseOption.hidden = selectedItemId > 0 && selectedItemId == itemId;
                        list.add(expenseOption);
                    }
                } catch (Throwable t) {
                    // The cursor is closed on failure with any close error attached as suppressed,
                    // and the outer catch then returns the rows read so far.
                    try {
                        cr.close();
                    } catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                    throw t;
                }
                if (cr != null) {
                    cr.close();
                }
            } else if (this.selectionType == 1) {
                long v = TripQueries.getFirstVoyageId(instance);
                final Cursor paymentModes = QueryUtils.queryPaymentModes(v, instance);
                try {
                    while (paymentModes != null && paymentModes.moveToNext()) {
                        int selectedItemId2 = TravelUtils.getIntCompat(this.getArguments(), "KY_DATA");
                        final int itemId2 = TravelDataHelper.getIntColumn("ZPAYMENTMODES_ZIDMTRIP", paymentModes);
                        ExpenseOption expenseOption2 = new ExpenseOption(itemId2);
                        expenseOption2.code = TravelDataHelper.getStringColumn("ZPAYMENTMODES_ZNAME", paymentModes);
                        expenseOption2.description = TravelDataHelper.getStringColumn("ZPAYMENTMODES_ZSYMBOL", paymentModes);
                        expenseOption2.hidden = selectedItemId2 > 0 && selectedItemId2 == itemId2;
                        list.add(expenseOption2);
                    }
                } catch (Throwable t3) {
                    try {
                        paymentModes.close();
                    } catch (Throwable t4) {
                        t3.addSuppressed(t4);
                    }
                    throw t3;
                }
                if (paymentModes != null) {
                    paymentModes.close();
                }
            }
        } catch (Exception ex) {
        }
        return list;
    }

    @Override
    public final ItemViewHolder createViewHolder(final ViewGroup viewGroup, final int n, final ItemCallback callback) {
        // Kind 1 needs the layout with the icon view, because SelectionRowHolder looks up iconITV
        // only for that kind.
        return new SelectionRowHolder(this.selectionType, TravelUtils.inflateView(viewGroup,
                (this.selectionType == 1) ? R.layout.recycler_view_dialog_icon_text_check_row : R.layout.expense_order_selections_row), callback);
    }

    @Override
    public final void onItemClick(final ExpenseOption identifiable) {
        final ExpenseOption selectedItem = identifiable;
        final int intCompat = TravelUtils.getIntCompat(this.getArguments(), "facebook-session");
        // When the parent is not an ExpenseEditFragment, the choice is not delivered anywhere, but
        // the dialog still closes.
        if (this.getParentFragment() instanceof ExpenseEditFragment) {
            ((ExpenseEditFragment) this.getParentFragment()).saveCurrencySelection(intCompat, selectedItem);
        } else {
            this.getActivity();
        }
        this.dismiss();
    }


    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Until this runs, selectionType is 0, for which getItems lists nothing.
        this.selectionType = TravelUtils.getIntCompat(this.getArguments(), "facebook-session");
    }
}
