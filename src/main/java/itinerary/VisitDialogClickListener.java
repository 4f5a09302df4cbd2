/*
 * Handles two buttons of the visit info dialog, picked by kind. Kind 0 asks the parent fragment or
 * activity to download the visit, unless a trip sync is pending. Any other kind shows a delete
 * confirmation and closes the dialog.
 */
package itinerary;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.workers.BaseWorker;

import app.dialog2.MessageDialog;
import app.helpers.TaskDispatcher;
import app.util3.AppUtils;

public final class VisitDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final TaskDispatcher holder;

    public VisitDialogClickListener(TaskDispatcher taskDispatcher, int n) {
        this.kind = n;
        this.holder = taskDispatcher;
    }

    @Override
    public final void onClick(View view) {
        int n = this.kind;
        if (n == 0) {
            VisitInfoDialog dialog = (VisitInfoDialog) this.holder.owner;
            // While a sync is pending, only a toast is shown and the dialog stays open.
            if (BaseWorker.hasPendingTripSync(dialog.getContext(), false)) {
                AppUtils.showToastRes(R.string.Downloading_data, dialog.getActivity(), 1);
            } else {
                // The dialog is dismissed before the listener is called. If neither the parent
                // fragment nor the activity implements VisitActionListener, the click only closes
                // the dialog.
                dialog.dismiss();
                if (dialog.getParentFragment() instanceof VisitActionListener) {
                    ((VisitActionListener) dialog.getParentFragment()).onDownloadVisit(dialog.visitId);
                } else if (dialog.getActivity() instanceof VisitActionListener) {
                    ((VisitActionListener) dialog.getActivity()).onDownloadVisit(dialog.visitId);
                }
            }
        } else {
            // For example, visit 42 with period type 3 produces the data string 42---###---3.
            VisitInfoDialog dialog = (VisitInfoDialog) this.holder.owner;
            // the visit id and period type travel together as the dialog's data
            MessageDialog.showAlertWithRedNegative(R.string.Do_you_want_to_delete_this_visit_from_your_trip__, dialog.getString(R.string.OK), dialog.getString(R.string.NO), dialog.getString(R.string.Do_you_want_to_delete_this_visit_from_your_trip__), dialog.visitId + "---###---" + dialog.periodTypeId, false, dialog.getParentFragmentManager());
            // The confirmation goes through the parent fragment manager, and this dialog then
            // closes.
            dialog.dismiss();
        }
    }
}
