/*
 * Holds a StickyHeaderDecoration reference next to a LongSparseArray, created empty, for views
 * keyed by long id.
 */
package app.sticky;

import androidx.collection.LongSparseArray;

public final class HeaderCacheHolder {
	
	public final StickyHeaderDecoration stickyAdapter;
	public final LongSparseArray viewCache;
	
	public HeaderCacheHolder(final StickyHeaderDecoration stickyAdapter) {
		super();
		this.stickyAdapter = stickyAdapter;
		this.viewCache = new LongSparseArray();
	}
}
