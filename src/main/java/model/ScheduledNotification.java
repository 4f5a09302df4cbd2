package model;

/** A geofence notification row of ZNOTIFICATION, as the geofence worker fires it. */
public final class ScheduledNotification {
    public String sku;
    public int voyageId;
    public int userId;
    public String message;
    public String data;
}
