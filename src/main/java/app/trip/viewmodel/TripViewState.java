package app.trip.viewmodel;

/**
 * A value TripViewModel posts to its observers; the street search screen only checks that it is
 * still attached when one arrives.
 */
public final class TripViewState {
}
