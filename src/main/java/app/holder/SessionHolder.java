package app.holder;

import app.browser.DravoLiaAdapter;

import app.cache.ValueCache;

/**
 * Pairs a browser adapter with a value cache owned by this holder.
 */
public final class SessionHolder
{
    public final ValueCache cache = new ValueCache();
    public final DravoLiaAdapter session;

    public SessionHolder(final DravoLiaAdapter session) {
        this.session = session;
    }
}
