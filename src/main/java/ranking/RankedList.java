package ranking;

import java.util.List;

/** The ranked base addresses of one entry, with its cache key. */
public final class RankedList {
    public final List<RankedItem> items;
    private final String cacheKey;

    public RankedList(List<RankedItem> items, String cacheKey) {
        this.items = items;
        this.cacheKey = cacheKey;
    }

    public String key() {
        return cacheKey;
    }
}
