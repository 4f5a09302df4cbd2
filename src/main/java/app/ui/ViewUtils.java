package app.ui;

public final class ViewUtils {

    /** A voyage's "voyage_type" as the travel type the trip tables keep (ZTRAVELTYPE); 1 when it has none. */
    public static int voyageTypeToInt(String voyageType) {
        try {
            return Integer.parseInt(voyageType.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
