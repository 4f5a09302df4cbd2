package holder;

import android.view.View;
import android.widget.TextView;

import app.trip.item.ItemModel;

/** A typed row that binds an item model; its title is the row's titleTV. */
public class BaseItemViewHolder extends TypedViewHolder {
    public final TextView titleView;

    public BaseItemViewHolder(View itemView, int kind) {
        super(itemView, kind);
        this.titleView = inputView;
    }

    public void bindItem(ItemModel item) {
        super.setItem(item);
    }
}
