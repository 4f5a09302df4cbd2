package ui;

import com.velbevik.dao.model.container.travel.TripRole;

/** Which parts of a trip a role gets shown. */
public final class ViewUtils {

    /** True for the roles that travel themselves (TripRole.isLocked is false for them). */
    public static boolean showsAccommodations(int roleType) {
        return !TripRole.isLocked(TripRole.getRoleById(roleType).getName());
    }
}
