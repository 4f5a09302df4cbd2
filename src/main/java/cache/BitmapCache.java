package cache;

/** One instance per use; kind tells which one it serves. */
public final class BitmapCache {
    public final int kind;

    public BitmapCache(int kind) {
        this.kind = kind;
    }
}
