package itinerary.model;

public enum DateRangeType {

    ON_DATE("on_date", 1),
    FOR_PERIOD("for_period", 2),
    ALL_YEAR("all_year", 3);

    private final String name;
    public final int position;

    DateRangeType(String name, int position) {
        this.name = name;
        this.position = position;
    }

    /**
     * Get DateRangeType enum value from name
     *
     * @param name the name to convert
     * @return the corresponding DateRangeType enum value, or null if not found
     */
    public static DateRangeType valueOfName(String name) {
        // Matching ignores case. A null or unknown name returns null, so callers must check the
        // result.
        if (DateRangeType.ON_DATE.name.equalsIgnoreCase(name)) {
            return DateRangeType.ON_DATE;
        } else if (DateRangeType.FOR_PERIOD.name.equalsIgnoreCase(name)) {
            return DateRangeType.FOR_PERIOD;
        } else if (DateRangeType.ALL_YEAR.name.equalsIgnoreCase(name)) {
            return DateRangeType.ALL_YEAR;
        }
        return null;
    }

    /**
     * Returns the stored lowercase name rather than the constant name, so valueOfName(toString())
     * round-trips.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
