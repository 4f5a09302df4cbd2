package account;

/** The kinds of trip stored as a voyage's travel type (ZTRAVELTYPE). */
public final class TravelTypes {

    private TravelTypes() {
    }

    /** Types 4 and 5 are round trips on the road: a new stop each day, laid out day by day. */
    public static boolean isRoadType(int travelType) {
        return travelType == 4 || travelType == 5;
    }
}
