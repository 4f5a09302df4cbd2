package favsync;

/** Values the favourites upload stores with the POIs it shared. */
public final class FavoritesSync {

    private FavoritesSync() {
    }

    /** The share time: now, in epoch seconds, as the ZSHAREDAT columns keep it. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
