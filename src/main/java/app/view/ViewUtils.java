package app.view;

import java.time.LocalDateTime;

/** The fields every trip entry shares: the user's role, the booking status, the owner, the content and the dates. */
public class ViewUtils {
    public int voyageId;
    public String role;
    public String status;
    public int ownerId;
    /** Whether the user may add items to the trip. */
    public boolean allowAdd;
    public Object content;
    /** Start and end of the trip, or null when it has no dates. */
    public LocalDateTime[] times;
}
