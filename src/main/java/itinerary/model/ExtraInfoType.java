package itinerary.model;

/**
 * Pairs each numeric id with the column name returned by getColumnName.
 */
public enum ExtraInfoType {

    PRICING_INFOS(908240, "ZPRICINGINFOS"),
    CONTACT_INFOS(908241, "ZCONTACTINFOS"),
    TRANSPORT_INFOS(908242, "ZTRANSPORTINFOS"),
    OPENING_HOURS(908243, "ZOPENINGHOURS");

    public final int id;
    public final String columnName;

    ExtraInfoType(int id, String columnName) {
        this.id = id;
        this.columnName = columnName;
    }

    /**
     * Get the column name for the given ID
     *
     * @param id the ID of the extra info type
     * @return the column name, or an empty string if not found
     */
    public static String getColumnName(int id) {
        // Ids below 1 and unknown ids both return an empty string, never null.
        if (id < 1) {
            return "";
        }
        for (ExtraInfoType type : values()) {
            if (type.id == id) {
                return type.columnName;
            }
        }
        return "";
    }
}
