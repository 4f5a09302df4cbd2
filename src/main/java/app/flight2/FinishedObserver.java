/*
 * Observes load state and reloads airport guides for the stored origin and destination once
 * loading has finished. Nothing happens while TravelUtils reports the fragment unavailable. Kind 0
 * expects a List of LoadResult and waits for every entry. Any other kind expects a single
 * LoadResult.
 */
package app.flight2;

import androidx.lifecycle.Observer;

import java.util.List;

import app.trip.model3.LoadResult;
import app.travel.util.TravelUtils;

public final class FinishedObserver implements Observer {
    public final FlightDetailFragment fragment;
    public final String origin;
    public final String destination;
    public final int kind;

    public FinishedObserver(FlightDetailFragment fragment, String origin, String destination, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.origin = origin;
        this.destination = destination;
    }

    @Override
    public final void onChanged(Object paramObject) {
        switch (this.kind) {
            default: {
                LoadResult result = (LoadResult) paramObject;
                // A null result is ignored, as is one whose state is not finished.
                if (!TravelUtils.isFragmentUnavailable(this.fragment) && result != null && result.state.isFinished())
                    this.fragment.loadAirportGuides(this.origin, this.destination, true);
                break;
            }
            case 0: {
                List list = (List) paramObject;
                if (!TravelUtils.isFragmentUnavailable(this.fragment)) {
                    // Reload only once every entry has finished
                    boolean finished = true;
                    // The loop stops at the first unfinished entry. An empty list leaves finished
                    // true, so it still triggers a reload.
                    for (LoadResult result : (List<LoadResult>) list) {
                        finished = result.state.isFinished();
                        if (!finished)
                            break;
                    }
                    if (finished)
                        this.fragment.loadAirportGuides(this.origin, this.destination, true);
                }
                break;
            }
        }
    }
}
