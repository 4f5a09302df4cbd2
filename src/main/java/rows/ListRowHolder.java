package rows;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import ancillary.CurrencyItem;
import app.booking.filter.BookingItem;
import app.compat.ColorUtils;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.util5.FontLoader;

/**
 * One list_view_v3_item row: kind 1 binds an ancillary link (its icon glyph and name), kind 3 a
 * booking filter row whose text is dark while the filter is on.
 */
public final class ListRowHolder extends ItemViewHolder {
    public final int kind;
    public final TextView titleView;
    public final TextView iconView;
    public final int colorDark;
    public final int colorLight;

    public ListRowHolder(int kind, View itemView, ItemCallback callback) {
        super(itemView, callback);
        this.kind = kind;
        titleView = itemView.findViewById(R.id.itemBtn1);
        iconView = itemView.findViewById(R.id.iconITV);
        colorDark = ColorUtils.getColor(itemView.getContext(), R.color.darkGreyColor);
        colorLight = ColorUtils.getColor(itemView.getContext(), R.color.lightGreyColor);
        titleView.setTextColor(colorDark);
        if (kind == 1) {
            iconView.setTypeface(FontLoader.getAppTypeface(itemView.getContext()));
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setItem(Identifiable item) {
        this.item = item;
        if (kind == 1) {
            CurrencyItem row = (CurrencyItem) item;
            titleView.setText(row.name);
            iconView.setText(row.symbol);
        } else {
            BookingItem row = (BookingItem) item;
            titleView.setText(row.title);
            titleView.setTextColor(row.expanded ? colorDark : colorLight);
        }
    }
}
