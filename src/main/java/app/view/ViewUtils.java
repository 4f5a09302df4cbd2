package app.view;

import java.time.LocalDateTime;
import java.util.ArrayList;

import account.TravelTypes;
import app.filter.CategoryItem;

/** The fields every trip entry shares: the user's role, the booking status, the owner, the content and the dates. */
public class ViewUtils {
    public int voyageId;
    public String role;
    public String status;
    public int ownerId;
    /** The trip's title as shown in the header. */
    public String label;
    /** Whether the user may add items to the trip, and the category offered for it. */
    public boolean allowAdd;
    public CategoryItem addCategory;
    public boolean showShare;
    public Object content;
    /** The info rows shown under the header. */
    public ArrayList infoItems;
    /** Whether the user turned the ship's location off, and whether a location was saved. */
    public boolean shipLocationOff;
    public boolean shipLocationSaved;
    /** The trip's cruise ship, or null when it has none. */
    public Ship ship;
    /** Start and end of the trip, or null when it has no dates. */
    public LocalDateTime[] times;

    public static final class Ship {
        public String name;
    }

    /** Road trips (travel types 4 and 5) are laid out one stop a day. */
    public static boolean isFlaggedType(int travelType) {
        return TravelTypes.isRoadType(travelType);
    }

    /** Transport (travel type 3), like Voyage.isTransport: its days look for no visits. */
    public static boolean isCompletedType(int travelType) {
        return travelType == 3;
    }
}
