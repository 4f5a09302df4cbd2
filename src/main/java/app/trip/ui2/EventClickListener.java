/*
 * Handles clicks on an event row. Mode 0 reads the event's place. If there is one and the activity
 * is still alive, it shows a PoiDialogFragment built from the place's ids and subject fields,
 * whether the place has a picture, and the event's server position. Any other mode is used by the
 * document icon. It runs a NotificationScheduleTask on the render executor with the event's parent
 * id and whether the current trip is locked. This happens only when the activity has a presenter
 * and is not destroyed.
 */
package app.trip.ui2;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.velbevik.view.travel.destination.TripEntryActivity;

import app.executor2.BackgroundExecutor;
import app.itinerary2.VisitItem;
import app.poi.ui.PoiDialogFragment;
import app.poi2.Poi;
import app.reminder.NotificationScheduleTask;
import app.reminder.TripEntryResultHandler;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

/**
 * Click listener for an event item (mode 0) and its document icon (other modes)
 */
public final class EventClickListener implements View.OnClickListener {

    public final int mode;

    public final EventHolder holder;

    public final TripEntryResultHandler callbacks;

    public EventClickListener(EventHolder holder, TripEntryResultHandler callbacks, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        TripEntryActivity activity;
        switch (mode) {
            case 0: {
                VisitItem eventData = holder.eventData;
                Poi poiInfo = eventData.place;
                // Events without a place ignore the click.
                if (poiInfo != null) {
                    activity = callbacks.activity;
                    // The dialog is shown only while the activity is alive, because the activity's
                    // fragment manager is used below.
                    if (!TravelUtils.isActivityDestroyed(activity)) {

                        final int detailsId = poiInfo.poiId2;
                        final int shareId = poiInfo.shareId;
                        final int poiType = poiInfo.subjectId;
                        final String itiName = poiInfo.subjectType;
                        // A null or empty picture makes hasPoiImages false.
                        final boolean hasPoiImages = !AppUtils.isNullOrEmpty(poiInfo.picture);

                        final FragmentManager fm = activity.getSupportFragmentManager();
                        // Only the ids, the subject fields, the image flag and the server position
                        // depend on the event. Every other argument is the same for all events.
                        PoiDialogFragment.showWithArguments(
                                PoiDialogFragment.createArguments(
                                        21002, detailsId,
                                        -1, shareId,
                                        -1, -1,
                                        hasPoiImages, eventData.serverPosition, -500.0,
                                        -500.0, poiType, itiName,
                                        null, null, -1,
                                        -1, -1, true, false, false), fm);
                    }
                }
                break;
            }
            default:
                int id = holder.eventData.parentId;
                activity = callbacks.activity;
                // Without a presenter the lock state cannot be read, so the click does nothing.
                if (activity.presenter != null) {

                    // The lock state is read here on the click thread and handed to the task as a
                    // plain boolean.
                    final boolean isCurrentTripLocked = activity.presenter.isCurrentTripLocked();
                    if (!TravelUtils.isActivityDestroyed(activity)) {
                        BackgroundExecutor.runOnRender(
                                new NotificationScheduleTask(id, activity, isCurrentTripLocked));
                    }
                }
                break;
        }

    }
}
