/*
 * Reuses ItemDiffCallback for person lists but matches no items, so DiffUtil reports each old item
 * removed and each new one inserted.
 */
package app.flight;

import java.util.ArrayList;

import app.poi2.ItemDiffCallback;

public final class PersonDiffCallback extends ItemDiffCallback {
    public PersonDiffCallback(ArrayList oldList, ArrayList newList) {
        super(oldList, newList);
    }

    // items are never reported as the same
    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }
}
