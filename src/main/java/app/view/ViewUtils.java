package app.view;

import java.time.LocalDateTime;
import java.util.ArrayList;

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
}
