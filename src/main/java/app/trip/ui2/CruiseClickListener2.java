/*
 * Handles taps for TripViewHolder rows, which create one listener per area: code 0 for the
 * container, 1 for the guide area and 2 for the map area. Each acting case wraps the holder in a
 * new SegmentSummary and passes it to the navigator.
 */
package app.trip.ui2;

import android.view.View;

import app.reminder.TripEntryResultHandler;
import app.travel.segment.SegmentSummary;
import app.util5.AppUtils;

public final class CruiseClickListener2 implements View.OnClickListener {

    public final int action;
    public final TripViewHolder holder;
    public final TripEntryResultHandler navigator;

    public CruiseClickListener2(TripViewHolder holder, TripEntryResultHandler navigator, int action) {
        this.action = action;
        this.holder = holder;
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // The container tap acts only on a bound, editable state; otherwise it does
                // nothing, not even the bounce.
                if (holder.state != null && holder.state.isEditable) {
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
                // Code 2, and any other code, loads alternatives.
                navigator.loadAlternatives(new SegmentSummary(holder));
            }
            break;
        }
    }

}
