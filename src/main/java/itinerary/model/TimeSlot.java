/*
 * Day periods for an itinerary. Each one carries an id, an item limit, a start and end hour, and
 * three flags. The static helpers map a stored int id to its constant and read the hidden and
 * invisible flags from it, so every id that matches no constant is treated as ALL.
 */
package itinerary.model;

public enum TimeSlot {

    /**
     * ALL is also the fallback that valueOf(int) returns for unknown ids, so it must keep both
     * flags false.
     */
    ALL(-1, -1, 0, 23, false, false, false),
    MORNING(1, -1, 9, 12, true, false, false),
    AFTERNOON(2, -1, 13, 19, true, false, false),
    EVENING(3, -1, 19, 24, false, false, false),
    ACCOMMODATION(4, 1, 0, 23, false, false, false),
    LUNCH(5, 1, 12, 14, false, false, false),
    DINNER(6, 1, 18, 22, false, false, false),
    /**
     * DAY is the only constant with isHiddenFromItinerary true, so isHidden(7) is the only id that
     * answers true.
     */
    DAY(7, -1, 0, 24, false, true, false), // Never displayed
    /**
     * BEFORE_END_OF_DAY is the only constant with isInvisibleFromItinerary true.
     */
    BEFORE_END_OF_DAY(14, -1, 0, 24, false, false, true);

    public final int id;
    public final int maxItems;
    public final int startPeriod;
    public final int endPeriod;
    public final boolean canAutoFill;
    public final boolean isHiddenFromItinerary;
    public final boolean isInvisibleFromItinerary;

    TimeSlot(int id, int maxItems, int startPeriod, int endPeriod, boolean canAutoFill, boolean isHiddenFromItinerary, boolean isInvisibleFromItinerary) {
        this.id = id;
        this.maxItems = maxItems;
        this.startPeriod = startPeriod;
        this.endPeriod = endPeriod;
        this.canAutoFill = canAutoFill;
        this.isHiddenFromItinerary = isHiddenFromItinerary;
        this.isInvisibleFromItinerary = isInvisibleFromItinerary;
    }

    /**
     * This overload takes an int, unlike the enum's built-in valueOf(String). An id such as 8
     * matches nothing and yields ALL.
     */
    public static TimeSlot valueOf(int id) {
        for (TimeSlot type : TimeSlot.values()) {
            if (type.id == id) {
                return type;
            }
        }
        return ALL;
    }

    public static boolean isHidden(int type) {
        return valueOf(type).isHiddenFromItinerary;
    }

    public static boolean isInvisible(int type) {
        return valueOf(type).isInvisibleFromItinerary;
    }

    public static boolean isNotHidden(int type) {
        return !isHidden(type);
    }
}
