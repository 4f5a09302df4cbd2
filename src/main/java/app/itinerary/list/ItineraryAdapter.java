package app.itinerary.list;

/** Binds one itinerary item to the host list that shows its progress. */
public final class ItineraryAdapter {
    /** The list that shows progress per item. */
    public interface Host {
        void setProgressVisible(int itemId, boolean visible);
    }

    public final Host host;
    public final int itemId;

    public ItineraryAdapter(Host host, int itemId) {
        this.host = host;
        this.itemId = itemId;
    }
}
