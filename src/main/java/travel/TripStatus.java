package travel;

import java.time.LocalDate;

import app.database.TravelDatabase;
import app.poi2.Trip;

/** Whether the main trip is under way today. */
public final class TripStatus {

    public static Trip fromDatabase(TravelDatabase db) {
        return Trip.refreshMainTrip(false, db);
    }

    /** True when today falls between the trip's first and last day, both included. */
    public static boolean isOngoing(Trip trip) {
        if (trip == null || !trip.hasDates()) {
            return false;
        }
        LocalDate today = LocalDate.now();
        return !today.isBefore(trip.startDate.toLocalDate()) && !today.isAfter(trip.endDate.toLocalDate());
    }
}
