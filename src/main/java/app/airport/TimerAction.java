/*
 * A TimerTask that drives the airport page from a timer thread. Mode 0 refreshes the title through
 * showDelayInfo; any other mode ticks the page's countdownTimer.
 */
package app.airport;

import app.travel.util.TravelUtils;

import java.util.TimerTask;

public final class TimerAction extends TimerTask {
    // Fields
    public final int mode;
    public final AirportPageFragment owner;

    public TimerAction(AirportPageFragment airportPageFragment, int i) {
        this.mode = i;
        this.owner = airportPageFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.showDelayInfo();
                return;
            default:
                AirportPageFragment airportPageFragment = this.owner;
                // The tick is skipped whenever TravelUtils.isFragmentUnavailable returns true for
                // the owner.
                if (!TravelUtils.isFragmentUnavailable(airportPageFragment)) {
                    airportPageFragment.countdownTimer.tick();
                    return;
                }
                return;
        }
    }
}
