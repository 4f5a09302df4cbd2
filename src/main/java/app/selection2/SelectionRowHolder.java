/*
 * Binds an ExpenseOption to one selection row. The option's code fills the title. Its hidden flag
 * drives a check toggle, which is shown only for the flagged row. For kind 1, the description
 * fills an icon text view in the expenses typeface.
 */
package app.selection2;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.expense.ExpenseOption;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.util5.AppUtils;
import app.util5.FontLoader;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

public final class SelectionRowHolder extends ItemViewHolder {
    public final TextView titleView;
    public final ToggleButton checkToggle;
    public final TextView iconView;

    public final int viewType;

    public SelectionRowHolder(final int viewType, final View view, final ItemCallback callback) {
        super(view, callback);
        this.viewType = viewType;
        this.titleView = view.findViewById(R.id.itemBtn1);
        this.titleView.setTextColor(ColorUtils.getColor(view.getContext(), R.color.darkGreyColor));
        // Only the kind 1 layout has the icon view; for other kinds it stays null, and setItem
        // checks viewType before touching it.
        if (viewType == 1) {
            this.iconView = view.findViewById(R.id.iconITV);
            this.iconView.setTypeface(FontLoader.getExpensesTypeface(view.getContext()));
        } else {
            this.iconView = null;
        }
        this.checkToggle = view.findViewById(R.id.checkItemToggle);
    }

    @Override
    public final void setItem(final Identifiable item) {
        final ExpenseOption selectionOption = (ExpenseOption) item;
        this.item = selectionOption;
        this.titleView.setText(selectionOption.code);
        final boolean hidden = selectionOption.hidden;
        this.checkToggle.setChecked(hidden);
        // INVISIBLE instead of GONE keeps the toggle's space, so checked and unchecked rows stay
        // aligned.
        this.checkToggle.setVisibility(hidden ? View.VISIBLE : View.INVISIBLE);
        if (this.viewType == 1) {
            // A blank description removes the icon view from the layout with GONE, and the title
            // takes its space.
            if (!AppUtils.isBlank(selectionOption.description)) {
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setText((CharSequence) selectionOption.description);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }
    }

}
