package sort;

/** Sort keys of the POI lists. */
public final class SortKeys {

    private SortKeys() {
    }

    /** The distance key sorts by the user's position, so its queries need the distance columns. */
    public static boolean isLocationKey(String sortKey) {
        return "distance".equalsIgnoreCase(sortKey);
    }
}
