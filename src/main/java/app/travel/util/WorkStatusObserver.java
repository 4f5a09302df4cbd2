/*
 * Follows WorkInfo updates for the sync scheduled by TripEntryTask and drives the waiting dialog
 * from them. ENQUEUED shows the dialog, SUCCEEDED dismisses it and opens the stored trip, and
 * FAILED or CANCELLED only dismiss it. Updates that arrive after the activity is destroyed, and
 * null infos, are ignored.
 */
package app.travel.util;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import androidx.work.WorkInfo;
import app.waiting.WaitingDialogFragment;

import com.velbevik.dao.model.container.travel.TripRole;

public final class WorkStatusObserver implements Observer<WorkInfo> {
    public final FragmentActivity activity;
    public final int voyageId;
    public final TripRole voyage;

    public WorkStatusObserver(final FragmentActivity activity,
                              final int voyageId, final TripRole voyage) {
        this.activity = activity;
        this.voyageId = voyageId;
        this.voyage = voyage;
    }

    @Override
    public void onChanged(final WorkInfo workInfo) {
        if (!TravelUtils.isActivityDestroyed(activity)) {
            if (workInfo != null) {
                final WorkInfo.State workState = workInfo.getState();
                // Running and blocked states change nothing, so the dialog stays as it was until
                // one of the handled states arrives.
                if (workState == WorkInfo.State.ENQUEUED) {
                    WaitingDialogFragment.showDefault(activity);
                } else if (workState == WorkInfo.State.SUCCEEDED) {
                    WaitingDialogFragment.dismissExisting(activity);
                    // open voyageId
                    TravelUtils.openTrip(voyageId, activity, voyage);
                } else if (workState == WorkInfo.State.FAILED || workState == WorkInfo.State.CANCELLED) {
                    WaitingDialogFragment.dismissExisting(activity);
                }
            }
        }
    }

}
