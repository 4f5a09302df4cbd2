package app.links;

import com.velbevik.dao.model.container.travel.TripRole;

/**
 * A link to a trip, with the role the user gets in it (null when none was given).
 */
public final class TripLink {
    public final int tripId;
    public final TripRole role;

    public TripLink(int tripId, TripRole role) {
        this.tripId = tripId;
        this.role = role;
    }
}
