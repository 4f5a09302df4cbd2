/*
 * Handles taps on TripCardViewHolder rows, created with code 0 for the container, 1 for the guide
 * area and 2 for the map area. Each acting case passes a new SegmentSummary of the holder to the
 * navigator.
 */
package app.trip.ui2;

import android.view.View;

import app.reminder.TripEntryResultHandler;
import app.travel.segment.SegmentSummary;
import app.util5.AppUtils;

public final class TripCardClickListener implements View.OnClickListener {

    public final int action;
    public final TripCardViewHolder holder;
    public final TripEntryResultHandler navigator;

    public TripCardClickListener(TripCardViewHolder holder, TripEntryResultHandler navigator, int action) {
        this.action = action;
        this.holder = holder;
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // The container tap needs a visible tripInfo and bounces only when it acts.
                if (holder.tripInfo != null && holder.tripInfo.visible) {
                    AppUtils.bounceView(v);
                    navigator.queueRequest(new SegmentSummary(holder));
                }
            }
            break;

            case 1: {
                navigator.loadRoutes(new SegmentSummary(holder));
            }
            break;

            default: {
                // Code 2, the map area, lands here.
                navigator.loadAlternatives(new SegmentSummary(holder));
            }
            break;
        }
    }

}
