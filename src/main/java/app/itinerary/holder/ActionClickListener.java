/*
 * Runs one of three actions for an itinerary row, chosen by the mode fixed at construction. Modes
 * 0 and 1 pass the view holder's stored item fields to host.scheduleLoad; mode 0 does so only when
 * the row's comment text has no selection. Any other mode submits a RemoveVisitTask to
 * BackgroundExecutor, and only when the host's kind is 0. The holder's fields are read at click
 * time, not captured at construction.
 */
package app.itinerary.holder;

import android.view.View;
import android.widget.TextView;

import app.executor2.BackgroundExecutor;
import app.itinerary.ItineraryActions;
import app.itinerary.ItineraryDayFragment;
import app.itinerary.RemoveVisitTask;

/**
 * Click handler for an itinerary item; {@code mode} selects which action runs.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final ItemViewHolderBase owner;
    public final ItineraryActions host;

    public ActionClickListener(ItemViewHolderBase owner, ItineraryActions host, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ItemViewHolderBase vh = owner;
        ItineraryActions actions = host;
        switch (mode) {
            case 0: {
                // Mode 0 requires owner to be a PlaceItemViewHolder; any other holder type fails
                // this cast with a ClassCastException.
                TextView textView = ((PlaceItemViewHolder) vh).commentText;
                // Ignore the click while text in the view is selected
                if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                    actions.scheduleLoad(vh.itemId, vh.dayPeriod,
                            vh.dayNumber, vh.duration, vh.viewType, vh.index,
                            vh.latitude, vh.longitude, vh.address,
                            vh.isEditable, vh.note);
                }
                break;
            }

            // Mode 1 loads without the selection check but passes the same eleven holder fields as
            // mode 0.
            case 1:
                actions.scheduleLoad(vh.itemId, vh.dayPeriod,
                        vh.dayNumber, vh.duration, vh.viewType, vh.index,
                        vh.latitude, vh.longitude, vh.address,
                        vh.isEditable, vh.note);
                break;

            // Every mode other than 0 and 1, including negative values, ends up here; when the
            // host's kind is not 0, the click does nothing.
            default:
                // Host mode 0 wraps an ItineraryDayFragment that handles the removal
                if (actions.kind == 0) {
                    ItineraryDayFragment fragment = (ItineraryDayFragment) actions.fragment;
                    // The task is given the fragment, the item id and the day period, and it runs
                    // on BackgroundExecutor instead of inside the click handler.
                    BackgroundExecutor.execute(
                            new RemoveVisitTask(fragment, vh.itemId, vh.dayPeriod, false));
                }
                break;
        }
    }
}
