package booking;

import app.trip.model3.Ancillary;

/** Told when the booking option of a place has been loaded. */
public interface BookingListener {
    void onAncillary(Ancillary ancillary);
}
