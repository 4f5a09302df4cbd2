/*
 * Binds separator rows in a list, showing the item's title in a text view.
 */
package app.viewholder2;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.diffitem.ActivityListItem;
import app.list.adapter.Identifiable;
import app.recycler2.ItemViewHolder;

public final class SeparatorViewHolder extends ItemViewHolder {
    public final TextView titleView;

    public SeparatorViewHolder(View v) {
        super(v);
        // The separatorLL view must be a TextView, or the cast below throws.
        final View titleView = v.findViewById(R.id.separatorLL);
        this.titleView = (TextView) titleView;
    }

    @Override
    public final void setItem(Identifiable diffable) {
        // Only an ActivityListItem is accepted. It is stored on the holder before its title is
        // shown.
        final ActivityListItem item = (ActivityListItem) diffable;
        this.item = item;
        String title = item.title;
        this.titleView.setText(title);
    }
}
