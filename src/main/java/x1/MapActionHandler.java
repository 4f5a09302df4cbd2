package x1;

/**
 * Action holder of a map screen, kept by the screen until onDestroy. kind 3 is the cruise map's;
 * no other member is reached.
 */
public final class MapActionHandler {
    public final Object target;
    public final int kind;

    public MapActionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
