/*
 * Handles taps on GuideViewHolder rows, created with code 0 for the guide button, 1 for my trip, 2
 * for the whole item and 3 for the map button. Each acting case builds a fresh SegmentSummary from
 * the holder at tap time and hands it to the navigator.
 */
package app.trip.ui2;

import android.view.View;

import app.reminder.TripEntryResultHandler;
import app.travel.segment.SegmentSummary;
import app.util5.AppUtils;

public final class GuideClickListener implements View.OnClickListener {

    public final int action;
    public final GuideViewHolder holder;
    public final TripEntryResultHandler navigator;

    public GuideClickListener(GuideViewHolder holder, TripEntryResultHandler navigator, int action) {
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
                // The item tap acts only when a visible item is bound, and bounces only then.
                if (holder.tripInfo != null && holder.tripInfo.visible) {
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
