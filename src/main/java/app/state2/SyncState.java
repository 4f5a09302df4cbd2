/*
 * Mutable holder for a trip period with a loaded flag and count.
 */
package app.state2;

import app.links.TripPeriod;

public final class SyncState {
    public final TripPeriod source;
    public boolean loaded;
    public int count;

    public SyncState(TripPeriod source) {
        this.source = source;
    }
}
