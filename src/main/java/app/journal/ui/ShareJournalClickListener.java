/*
 * Handles clicks in the share-journal dialog. Mode 0 logs a journal share event and starts
 * GuideActionTask 18 on the render executor if the activity is not destroyed. It dismisses the
 * dialog in every case. Any other mode needs a live activity and a network. It then starts
 * DispatchTask 5 with a ResultCallback bound to the dialog, and leaves the dialog open.
 */
package app.journal.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import app.callback.ResultCallback;

import app.trip.support.TripHelper;

import app.util5.AnalyticsLogger;

import app.travel.util.TravelUtils;

import app.executor2.BackgroundExecutor;

import app.guide.action.GuideActionTask;

import app.journal4.DispatchTask;

public final class ShareJournalClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareJournalLinkDialog dialog;

    public ShareJournalClickListener(ShareJournalLinkDialog shareJournalLinkDialog, int i) {
        this.mode = i;
        this.dialog = shareJournalLinkDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ShareJournalLinkDialog shareJournalLinkDialog = this.dialog;
                AnalyticsLogger.logShare(shareJournalLinkDialog.getContext(), -1, "journal");
                FragmentActivity activity = shareJournalLinkDialog.getActivity();
                // A destroyed activity skips only the task, and the dismiss below still runs.
                if (!TravelUtils.isActivityDestroyed(activity)) {
                    BackgroundExecutor.runOnRender(new GuideActionTask(18, activity));
                }
                shareJournalLinkDialog.dismiss();
                return;
            default:
                ShareJournalLinkDialog shareJournalLinkDialog2 = this.dialog;
                shareJournalLinkDialog2.getClass();
                // The callback is built from the dialog, so the dispatch result goes back to this
                // dialog.
                ResultCallback resultCallback = new ResultCallback(shareJournalLinkDialog2, 4);
                FragmentActivity activity2 = shareJournalLinkDialog2.getActivity();
                // Because of the && short-circuit, ensureNetworkWithLater is called only for an
                // activity that is not destroyed.
                if (!TravelUtils.isActivityDestroyed(activity2) && TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, activity2)) {
                    BackgroundExecutor.runOnRender(new DispatchTask(5, activity2, resultCallback));
                    return;
                }
                return;
        }
    }
}
