package holder;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import contact.ContactItem;

/** A contact row: the glyph of the contact kind and the contact's label. */
public final class ContactViewHolder extends ItemViewHolder {
    public final int viewType;
    public final TextView iconView;
    public final TextView titleView;

    public ContactViewHolder(int viewType, View itemView, ItemCallback callback) {
        super(itemView, callback);
        this.viewType = viewType;
        this.iconView = itemView.findViewById(R.id.itemIconTV);
        this.titleView = itemView.findViewById(R.id.itemTitleTV);
    }

    @Override
    public void setItem(Identifiable item) {
        super.setItem(item);
        ContactItem contact = (ContactItem) item;
        if (iconView != null) {
            iconView.setText(contact.code);
        }
        titleView.setText(contact.label);
    }
}
