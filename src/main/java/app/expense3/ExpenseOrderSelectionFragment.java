/*
 * Shows every ExpenseField as a selectable row and reports the tapped field back to its host.
 * onCreate reads two int keys from the arguments, and createViewHolder gives them to each
 * SelectableItemViewHolder, so rows built before onCreate would get the field defaults. A click
 * forwards the chosen field to an OrderSelectionListener and then dismisses the fragment.
 */
package app.expense3;

import android.os.Bundle;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.dialog2.ItemListFragment;

import app.expense.ExpenseField;
import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;
import app.recycler2.ItemViewHolder;
import app.selection.SelectableItemViewHolder;
import app.travel.util.TravelUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpenseOrderSelectionFragment extends ItemListFragment<Void, ExpenseOrderItem> {

    public int dataKey;
    /**
     * Starts at 0 and is overwritten in onCreate; dataKey has no initializer and keeps Java's
     * default 0 until then.
     */
    public int sessionKey = 0;

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup viewGroup, int i, ItemCallback itemCallback) {
        return new SelectableItemViewHolder(this.sessionKey, this.dataKey, TravelUtils.inflateView(viewGroup, R.layout.expense_order_selections_row), itemCallback);
    }

    @Override
    public final List getItems() {
        ArrayList arrayList = new ArrayList();
        // One row per constant, in ExpenseField declaration order.
        for (ExpenseField expenseOrderItem : ExpenseField.values()) {
            arrayList.add(new ExpenseOrderItem(expenseOrderItem));
        }
        return arrayList;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both values come from getArguments() through TravelUtils.getIntCompat, under the keys
        // "facebook-session" and "KY_DATA".
        this.sessionKey = TravelUtils.getIntCompat(getArguments(), "facebook-session");
        this.dataKey = TravelUtils.getIntCompat(getArguments(), "KY_DATA");
    }

    @Override
    public final void onItemClick(ExpenseOrderItem item) {
        ExpenseOrderItem expenseOrderItem = item;
        // The parent fragment takes precedence over the activity. If neither implements
        // OrderSelectionListener, the choice is dropped, but the dialog still closes.
        if (getParentFragment() instanceof OrderSelectionListener) {
            ((OrderSelectionListener) getParentFragment()).selectOrderByType(expenseOrderItem.order);
        } else if (getActivity() instanceof OrderSelectionListener) {
            ((OrderSelectionListener) getActivity()).selectOrderByType(expenseOrderItem.order);
        }
        dismiss();
    }
}
