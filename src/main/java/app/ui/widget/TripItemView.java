/*
 * A list item view holder whose constructor decides how items are bound: the one-argument
 * constructor sets variant 1, and the callback constructor sets variant 0.
 */
package app.ui.widget;

import android.view.View;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;

public final class TripItemView extends ItemViewHolder {

    // 0 leaves bound items to this holder, other values hand them to the base holder
    public final int variant;

    private final void handleEvent(final Identifiable listItem) {
    }

    public TripItemView(final View itemView) {
        super(itemView);
        this.variant = 1;
    }

    @Override
    public void setItem(final Identifiable item) {
        switch (this.variant) {
            case 0:
                break;
            default:
                super.setItem(item);
                break;
        }
    }

    /**
     * The callback is still passed to the base constructor, even though setItem skips the base
     * call for this variant.
     */
    public TripItemView(final View view, final ItemCallback itemCallback) {
        super(view, itemCallback);
        this.variant = 0;
    }
}
