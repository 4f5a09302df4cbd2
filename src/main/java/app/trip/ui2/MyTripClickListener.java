/*
 * Handles taps on MyTripViewHolder rows, created with code 0 for guide, 1 for my trip, 2 for the
 * whole row and 3 for the map. Every acting case passes a new SegmentSummary of the holder to the
 * navigator.
 */
package app.trip.ui2;

import android.view.View;

import app.reminder.TripEntryResultHandler;
import app.travel.segment.SegmentSummary;
import app.util5.AppUtils;

public final class MyTripClickListener implements View.OnClickListener {

    public final int action;
    public final MyTripViewHolder holder;
    public final TripEntryResultHandler navigator;

    public MyTripClickListener(MyTripViewHolder holder, TripEntryResultHandler navigator, int action) {
        this.action = action;
        this.holder = holder;
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                navigator.loadRoutes(new SegmentSummary(holder));
            }
            break;

            case 1: {
                navigator.queueRequest(new SegmentSummary(holder));
            }
            break;

            case 2: {
                // The row tap requires a visible guideInfo and bounces only when it acts.
                if (holder.guideInfo != null && holder.guideInfo.visible) {
                    AppUtils.bounceView(v);
                    navigator.queueRequest(new SegmentSummary(holder));
                }
            }
            break;

            default: {
                // Code 3, the map button, lands here.
                navigator.loadAlternatives(new SegmentSummary(holder));
            }
            break;
        }
    }

}
