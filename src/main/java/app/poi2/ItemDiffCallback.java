/*
 * Supplies RecyclerView's DiffUtil with an old and a new list, and the variant field decides how
 * items are matched: by getId() on HasId items or by the id field on Invitee items. The
 * list-taking constructor sets variant 0. The no-argument one sets variant 1 and leaves both lists
 * null, so they must be assigned before DiffUtil calls any method.
 */
package app.poi2;

import androidx.recyclerview.widget.DiffUtil;

import app.trip.flight.Invitee;

import java.util.AbstractList;
import java.util.ArrayList;

public class ItemDiffCallback extends DiffUtil.Callback {

    // 0: lists of HasId items, 1: lists of Invitee items
    public final int variant;
    public AbstractList oldItems;
    public AbstractList newItems;

    public ItemDiffCallback() {
        this.variant = 1;
    }

    public ItemDiffCallback(ArrayList oldItems, ArrayList newItems) {
        this.variant = 0;
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public final int getOldListSize() {
        switch (this.variant) {
            case 0:
                return oldItems.size();
            default:
                return oldItems.size();
        }
    }

    @Override
    public final int getNewListSize() {
        switch (this.variant) {
            case 0:
                return newItems.size();
            default:
                return newItems.size();
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.variant) {
            case 0:
                return ((HasId) oldItems.get(oldItemPosition)).getId() == ((HasId) newItems.get(newItemPosition)).getId();
            default:
                return ((Invitee) oldItems.get(oldItemPosition)).id == ((Invitee) newItems.get(newItemPosition)).id;
        }
    }

    /**
     * Variant 0 relies on HasId equals; variant 1 treats two Invitees as unchanged when their
     * toString() texts match, ignoring case.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.variant) {
            case 0:
                return ((HasId) oldItems.get(oldItemPosition)).equals(newItems.get(newItemPosition));
            default:
                return ((Invitee) oldItems.get(oldItemPosition)).toString().equalsIgnoreCase(((Invitee) newItems.get(newItemPosition)).toString());
        }
    }

    /**
     * Returning null makes DiffUtil rebind a changed item in full rather than apply a partial
     * update.
     */
    @Override
    public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
        switch (this.variant) {
            case 0:
                return null;
            default:
                return null;
        }
    }
}
