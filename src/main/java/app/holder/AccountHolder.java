/*
 * Pairs a StickyHeaderAdapter with a views LongSparseArray that starts empty for each instance.
 */
package app.holder;

import app.sticky.StickyHeaderAdapter;

import androidx.collection.LongSparseArray;

public final class AccountHolder
{
    public final LongSparseArray views = new LongSparseArray();
    public final StickyHeaderAdapter adapter;

    public AccountHolder(final StickyHeaderAdapter account) {
        this.adapter = account;
    }
}
