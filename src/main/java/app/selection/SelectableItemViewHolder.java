/*
 * One ViewHolder serves two row kinds, chosen by constructor: subject rows show a coloured symbol
 * and a title, and order rows show an expense order name with a toggle. viewType records which
 * constructor ran, and setItem switches on it and casts the item to SubjectItem2 or
 * ExpenseOrderItem. The adapter must therefore pair each holder with the matching item type.
 * accentColor means different things in the two kinds: a resolved colour for subject rows and the
 * raw colorId for order rows.
 */
package app.selection;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alivetravel.app.R;

import app.expense3.ExpenseOrderItem;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.poi2.SubjectItem2;
import app.recycler2.ItemViewHolder;
import app.util5.FontLoader;

import app.compat.ColorUtils;

public final class SelectableItemViewHolder extends ItemViewHolder {
    private static final int SUBJECT = 0;
    private static final int ORDER = 1;

    public final int viewType;

    public final TextView iconView;
    public final TextView actionView;
    public final int accentColor;

    public SelectableItemViewHolder(final View v, final ItemCallback listener) {
        super(v, listener);
        this.viewType = SUBJECT;

        final Context c = v.getContext();
        accentColor = ColorUtils.getColor(c, R.color.darkGreyColor);
        iconView = v.findViewById(R.id.iconITV);
        actionView = v.findViewById(R.id.itemBtn1);
    }

    public SelectableItemViewHolder(final int orderType, final int colorId,
                                    final View v, final ItemCallback listener) {
        super(v, listener);
        this.viewType = ORDER;

        final Context c = v.getContext();
        accentColor = colorId;
        // In order rows the views swap roles. iconView is the itemBtn1 text, and actionView is the
        // checkItemToggle, which setItem casts to ToggleButton.
        iconView = v.findViewById(R.id.itemBtn1);
        iconView.setTextColor(ColorUtils.getColor(c, R.color.darkGreyColor));
        // Only orderType 1 switches the iconITV view to the expenses icon font; any other value
        // keeps the layout's font.
        if (orderType == 1) {
            final TextView iconIcon = v.findViewById(R.id.iconITV);
            iconIcon.setTypeface(FontLoader.getExpensesTypeface(c));
        }
        actionView = v.findViewById(R.id.checkItemToggle);
    }

    @Override
    public final void setItem(final Identifiable genericItem) {
        switch (viewType) {
            case ORDER: {
                final ExpenseOrderItem orderItem = (ExpenseOrderItem) genericItem;
                item = orderItem;

                final int resId = orderItem.order.textResId;
                iconView.setText(resId);
                // An order row counts as selected when its textResId equals accentColor, the
                // colorId given to the constructor. A matching row is checked and visible. Any
                // other row is unchecked and INVISIBLE, so it still keeps its space.
                final boolean selected = accentColor == orderItem.order.textResId;
                final ToggleButton actionToggle = (ToggleButton) actionView;
                actionToggle.setChecked(selected);
                actionToggle.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                break;
            }

            default: {
                final SubjectItem2 subjectItem = (SubjectItem2) genericItem;
                item = subjectItem;
                final String iconText = subjectItem.symbol;
                iconView.setText(iconText);
                iconView.setBackgroundColor(Color.TRANSPARENT);
                // section is used directly as the icon's text colour. The background is reset to
                // transparent on every bind, so a recycled row drops any earlier background.
                iconView.setTextColor(subjectItem.section);
                // Set subject details
                final String title = subjectItem.title;
                actionView.setText(title);
                actionView.setTextColor(accentColor);
                break;
            }
        }
    }
}
