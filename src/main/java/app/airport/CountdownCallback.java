package app.airport;

import app.travel.util.TravelUtils;

/** Kind 0: each countdown tick refreshes the departure banner of the airport page. */
public final class CountdownCallback implements Runnable {
    public final AirportPageFragment fragment;
    public final int kind;

    public CountdownCallback(AirportPageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!TravelUtils.isFragmentUnavailable(fragment)) {
            fragment.showDelayInfo();
        }
    }
}
