package app.holder;

import app.sticky.StickyHeaderAdapter;

import app.cache.ValueCache;

/**
 * Pairs a sticky header adapter with a value cache owned by this holder.
 */
public final class AccountHolder
{
    public final ValueCache cache = new ValueCache();
    public final StickyHeaderAdapter account;

    public AccountHolder(final StickyHeaderAdapter account) {
        this.account = account;
    }
}
