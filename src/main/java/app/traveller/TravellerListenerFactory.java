package app.traveller;

/**
 * Carries what a row click needs: the adapter the row belongs to and the listener that reacts to
 * the selection. kind tells which list built it.
 */
public final class TravellerListenerFactory {
    public final Object adapter;
    public final Object listener;
    public final int kind;

    public TravellerListenerFactory(Object adapter, Object listener, int kind) {
        this.adapter = adapter;
        this.listener = listener;
        this.kind = kind;
    }
}
