package app.links;

import java.time.OffsetDateTime;

import app.trip.model3.Ancillary;

/**
 * The trip a list of items comes from: its sync state, its periods, what its list shows, and the
 * user's role and rights in it.
 */
public final class SourceRef {
    public int id;
    public int travelType;
    public int dayCount;
    public boolean isMain;
    public boolean hasPrice;
    public boolean synced;
    public String role;
    public boolean canEdit;
    public boolean checkInEnabled;
    /** Start and end of the main trip, or null when it has no dates. */
    public OffsetDateTime[] mainPeriod;
    /** Start and end of the departure, or null when it has no dates. */
    public OffsetDateTime[] departurePeriod;
    public boolean showArrivalInfo;
    public boolean showDepartureInfo;
    public boolean showPlace;
    public Ancillary placeOption;
    public boolean showAction;
    public int actionId;
    public String actionLabel;
    public boolean showDayVisits;
    public boolean hasSegments;

    /**
     * Whether a guide sku names a real guide; a blank sku or the "ghost_city" placeholder does
     * not.
     */
    public static boolean isCodeSupported(String code) {
        return code != null && !code.trim().isEmpty() && !"ghost_city".equalsIgnoreCase(code);
    }
}
