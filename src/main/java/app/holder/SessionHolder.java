/*
 * Pairs a DravoLiaAdapter with a views LongSparseArray that starts empty for each instance.
 */
package app.holder;

import app.browser.DravoLiaAdapter;

import androidx.collection.LongSparseArray;

public final class SessionHolder
{
    public final LongSparseArray views = new LongSparseArray();
    public final DravoLiaAdapter adapter;

    public SessionHolder(final DravoLiaAdapter session) {
        this.adapter = session;
    }
}
