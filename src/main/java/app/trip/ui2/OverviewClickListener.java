/*
 * Turns clicks on a trip overview row into handler requests. Each branch that acts builds a new
 * SegmentSummary from the holder and passes it on. Mode 0 sends it to loadRoutes, modes 1 and 2 to
 * queueRequest, and any other mode to loadAlternatives. Mode 2 is the whole row. It acts only when
 * the bound day has visits, and it bounces the view first.
 */
package app.trip.ui2;

import android.view.View;

import app.itinerary2.DayItem;
import app.reminder.TripEntryResultHandler;
import app.travel.segment.SegmentSummary;
import app.util5.AppUtils;

/**
 * Modes: 0 guide button, 1 my trip button, 2 whole item, other modes map button
 */
public final class OverviewClickListener implements View.OnClickListener {

    public final int mode;

    public final TripOverviewHolder holder;

    public final TripEntryResultHandler callbacks;

    public OverviewClickListener(TripOverviewHolder holder, TripEntryResultHandler callbacks, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        TripOverviewHolder holder = this.holder;
        TripEntryResultHandler callbacks = this.callbacks;
        SegmentSummary taskParams;
        switch (mode) {
            case 0:
                // Each click builds a fresh SegmentSummary from the holder, so it reflects the
                // holder's data at click time.
                taskParams = new SegmentSummary(holder);
                callbacks.loadRoutes(taskParams);
                break;
            case 1:
                taskParams = new SegmentSummary(holder);
                callbacks.queueRequest(taskParams);
                break;
            case 2:
                // The data is read once, so the null check and the visit flag come from the same
                // object.
                DayItem overviewData = holder.overviewData;
                // Do nothing for no visits
                boolean hasVisits = overviewData != null && overviewData.hasVisit;
                // A null overviewData counts as no visits, so a row with nothing bound ignores the
                // click.
                if (hasVisits) {
                    AppUtils.bounceView(v);
                    taskParams = new SegmentSummary(holder);
                    callbacks.queueRequest(taskParams);
                }
                break;
            default:
                taskParams = new SegmentSummary(holder);
                callbacks.loadAlternatives(taskParams);
                break;
        }

    }
}
