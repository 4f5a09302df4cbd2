/*
 * Observer that forwards every LoadResult to the owning handler's activity through
 * handleWorkState. The mode is stored by its creator, mode 0 from loadRoutes and 1 from
 * loadAlternatives, but every branch of onChanged does the same thing, so the mode does not change
 * the behaviour.
 */
package app.reminder;

import androidx.lifecycle.Observer;
import app.trip.model3.LoadResult;

/**
 * Passes load results on to the trip entry activity.
 *
 * Modes: 0 = loadRoutes, 1 = loadAlternatives
 */
public final class TripLiveDataObserver implements Observer<LoadResult> {

    public final int mode;
    public final TripEntryResultHandler owner;

    public TripLiveDataObserver(TripEntryResultHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(LoadResult workState) {
        switch (mode) {
            case 0:
                owner.activity.handleWorkState(workState);
                break;
            case 1:
                owner.activity.handleWorkState(workState);
                break;
            default:
                owner.activity.handleWorkState(workState);
                break;
        }
    }
}
