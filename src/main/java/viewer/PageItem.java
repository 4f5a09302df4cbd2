package viewer;

/**
 * One page of the photo viewer: its index, the picture's source name and URL, and the item it shows.
 */
public final class PageItem {
    public final int position;
    public final String source;
    public final String imageUrl;
    public final int itemId;

    public PageItem(int position, String source, String imageUrl, int itemId) {
        this.position = position;
        this.source = source;
        this.imageUrl = imageUrl;
        this.itemId = itemId;
    }
}
