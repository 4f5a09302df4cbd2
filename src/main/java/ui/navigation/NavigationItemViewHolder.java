/*
 * Binds a SelectableItem to a navigation row with a symbol badge, a title and a check toggle. The
 * selected2 flag drives every state-dependent part: the symbol and title colours and the toggle's
 * checked state and visibility. Both grey colours are resolved once per holder, not on each bind.
 */
package ui.navigation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alivetravel.app.R;

import app.diff.SelectableItem;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.util5.AppUtils;

import app.compat.ColorUtils;

public final class NavigationItemViewHolder extends ItemViewHolder {

    public final TextView iconView;
    public final TextView labelView;
    public final ToggleButton checkView;

    public final int darkColor;
    public final int lightColor;

    public NavigationItemViewHolder(View itemView, ItemCallback callback) {
        super(itemView, callback);
        Context context = itemView.getContext();
        darkColor = ColorUtils.getColor(context, R.color.darkGreyColor);
        lightColor = ColorUtils.getColor(context, R.color.ultraLightGreyColor);

        iconView = itemView.findViewById(R.id.iconITV);
        labelView = itemView.findViewById(R.id.itemBtn1);
        checkView = itemView.findViewById(R.id.checkVisitIV);
    }

    @Override
    public void setItem(Identifiable data) {
        // The adapter must supply SelectableItem instances, or this cast throws.
        SelectableItem selectable = (SelectableItem) data;
        item = selectable;

        String symbol = selectable.symbol;
        if (AppUtils.isBlank(symbol)) {
            // INVISIBLE rather than GONE keeps the badge's space, so titles stay aligned whether
            // or not a symbol is present.
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setText(symbol);
            iconView.setBackgroundColor(0);
            // A selected item shows its symbol in its own colour; an unselected one falls back to
            // the light grey.
            iconView.setTextColor(selectable.selected2 ? selectable.color : lightColor);
        }

        labelView.setText(selectable.title);
        labelView.setTextColor(selectable.selected2 ? darkColor : lightColor);

        checkView.setChecked(selectable.selected2);
        // Unselected rows keep the toggle's space but hide it, matching the badge handling.
        checkView.setVisibility(selectable.selected2 ? View.VISIBLE : View.INVISIBLE);
    }
}
