package tripchange;

import app.poi2.Trip;

/** Told when the watched trip has changed (Trip.hasChanged). */
public interface TripChangeListener {
    void onTripChanged(Trip trip);
}
