package sort;

/** Sort keys of the POI lists. */
public final class SortKeys {

    private SortKeys() {
    }

    /** The distance key sorts by the user's position, so its queries need the distance columns. */
    public static boolean isLocationKey(String sortKey) {
        return "distance".equalsIgnoreCase(sortKey);
    }

    /** The city-area and municipality keys group the rows into sections, each headed by its group name. */
    public static boolean isGroupSort(String sortKey) {
        return "cityArea.name".equalsIgnoreCase(sortKey) || "municipality".equalsIgnoreCase(sortKey);
    }
}
