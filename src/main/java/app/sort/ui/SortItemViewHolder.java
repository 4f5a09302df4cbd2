/*
 * Binds one sort option to a row with a title and a check toggle. Both colours are resolved once
 * in the constructor. Selection, read from the item's inherited expanded flag, sets the check, the
 * title colour and whether the check is visible.
 */
package app.sort.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alivetravel.app.R;

import app.compat.ColorUtils;
import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;
import app.recycler2.ItemViewHolder;

import list.model.SelectableRow;

public final class SortItemViewHolder extends ItemViewHolder {

    public final TextView title;
    public final ToggleButton checkBox;
    public final int colorDark;
    public final int colorLight;

    public SortItemViewHolder(final View itemView, final ItemCallback callback) {
        super(itemView, callback);
        this.title = itemView.findViewById(R.id.itemBtn1);
        this.checkBox = itemView.findViewById(R.id.checkVisitIV);
        final Context ctr = itemView.getContext();
        this.title.setTextColor(ColorUtils.getColor(ctr, R.color.darkGreyColor));
        this.colorDark = ColorUtils.getColor(ctr, R.color.darkGreyColor);
        // Dark marks the selected row, light the others.
        this.colorLight = ColorUtils.getColor(ctr, R.color.ultraLightGreyColor);
    }

    @Override
    public final void setItem(final Identifiable item) {
        this.item = ((SelectableRow) item);
        final SortItem sortItem = (SortItem) item;

        // Text comes from the inherited subtitle field.
        this.title.setText(sortItem.subtitle);
        this.checkBox.setChecked(sortItem.expanded);
        this.title.setTextColor(sortItem.expanded ? colorDark : colorLight);
        // INVISIBLE keeps the toggle's space, so the titles stay aligned.
        this.checkBox.setVisibility(sortItem.expanded ? View.VISIBLE : View.INVISIBLE);
    }
}
