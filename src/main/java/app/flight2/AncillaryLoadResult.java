/*
 * Holder of final fields that AncillaryOptionsTask.doInBackground fills with the trip lock flag,
 * airport guide state, the ancillary map keyed by type, and manage-flight details, all read by
 * onPostExecute.
 */
package app.flight2;

import app.links.TripDetails;

import app.airport.Result2;

import java.util.HashMap;

public final class AncillaryLoadResult {
    public final boolean locked;
    public final Result2 airportGuide;
    public final HashMap ancillaries;
    public final TripDetails manageFlight;

    public AncillaryLoadResult(boolean locked, Result2 airportGuide, HashMap ancillaries, TripDetails manageFlight) {
        this.locked = locked;
        this.airportGuide = airportGuide;
        this.ancillaries = ancillaries;
        this.manageFlight = manageFlight;
    }
}
