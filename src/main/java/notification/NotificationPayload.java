package notification;

/**
 * A notification as saved to the user's message history: its text and data, its id, and the trip
 * and user it belongs to.
 */
public final class NotificationPayload {
    public Object bodyString;
    public Object data;
    public String nid;
    public int voyageId;
    public int userId;
}
