/*
 * Row holder with two modes chosen by kind, which must match between the constructor and setItem.
 * Kind 0 hides the row icon and binds a DeleteOption, shown white for id 12 and dark grey
 * otherwise. Kind 1 binds a ColorItem, whose background is its color when selected and light grey
 * when not.
 */
package app.travel.ui;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;

import app.palette.ColorItem;

import app.recycler2.ItemViewHolder;

import app.compat.ColorUtils;

public final class DeleteOptionViewHolder extends ItemViewHolder {

    public final int kind;
    public final TextView textView;
    /**
     * Fixed at construction: the text color for kind 0 rows and the unselected background for kind
     * 1 rows.
     */
    public final int textColor;

    public DeleteOptionViewHolder(int kind, View itemView, ItemCallback callback) {
        super(itemView, callback);
        this.kind = kind;
        // kind 1 uses the whole row as the text view, other kinds use the icon text row layout
        switch (kind) {
            case 1:
                textView = (TextView) itemView;
                textColor = ColorUtils.getColor(itemView.getContext(), R.color.lightGreyColor);
                break;
            default:
                itemView.findViewById(R.id.iconITV).setVisibility(View.GONE);
                textView = itemView.findViewById(R.id.itemBtn1);
                textColor = ColorUtils.getColor(itemView.getContext(), R.color.darkGreyColor);
                break;
        }
    }

    @Override
    public final void setItem(Identifiable o) {
        switch (kind) {
            case 0: {
                DeleteOption item = (DeleteOption) o;
                this.item = item;
                String val = item.text;
                TextView v = textView;
                v.setText(val);

                if (item.id == 12) {
                    // -1 is opaque white as an ARGB int, shown over the destructive background
                    // that id 12 rows get.
                    v.setTextColor(-1);
                } else {
                    v.setTextColor(textColor);
                }
                break;
            }
            default: {
                ColorItem item = (ColorItem) o;
                this.item = item;
                String label = item.label;
                TextView v = textView;
                v.setText(label);
                v.setBackgroundColor(item.selected ? item.color : textColor);
                break;
            }
        }
    }
}
