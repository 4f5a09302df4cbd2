/*
 * Handles the more-info and rating rows of VisitInfoDialog, picked by kind. Each click passes the
 * dialog's fields to a VisitActionListener, trying the parent fragment first and the activity
 * second. The dialog is then dismissed whether or not a listener was found.
 */
package itinerary;

import android.view.View;

public final class VisitInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final VisitInfoDialog dialog;

    public VisitInfoClickListener(VisitInfoDialog visitInfoDialog, int n) {
        this.kind = n;
        this.dialog = visitInfoDialog;
    }

    @Override
    public final void onClick(View view) {
        int n = this.kind;
        VisitInfoDialog visitInfoDialog = this.dialog;
        // Kind 0 forwards the full visit context from the dialog's fields. Any id missing from the
        // arguments arrives as -1.
        if (n == 0) {
            if (visitInfoDialog.getParentFragment() instanceof VisitActionListener) {
                ((VisitActionListener) visitInfoDialog.getParentFragment()).onMoreInfo(visitInfoDialog.visitId, visitInfoDialog.currentSubject, visitInfoDialog.currentPosition, visitInfoDialog.hasPicture, visitInfoDialog.subjectType, visitInfoDialog.periodTypeId);
            } else if (visitInfoDialog.getActivity() instanceof VisitActionListener) {
                ((VisitActionListener) visitInfoDialog.getActivity()).onMoreInfo(visitInfoDialog.visitId, visitInfoDialog.currentSubject, visitInfoDialog.currentPosition, visitInfoDialog.hasPicture, visitInfoDialog.subjectType, visitInfoDialog.periodTypeId);
            }
            // Dismissal happens after the callback, in this branch and in the rating branch.
            visitInfoDialog.dismiss();
        } else {
            // rateItEnabled chooses between editing and adding a rating. A boolean field left
            // unset is false, which leads to onAddRating.
            if (visitInfoDialog.rateItEnabled) {
                if (visitInfoDialog.getParentFragment() instanceof VisitActionListener) {
                    ((VisitActionListener) visitInfoDialog.getParentFragment()).onEditRating(visitInfoDialog.visitId);
                } else if (visitInfoDialog.getActivity() instanceof VisitActionListener) {
                    ((VisitActionListener) visitInfoDialog.getActivity()).onEditRating(visitInfoDialog.visitId);
                }
            } else if (visitInfoDialog.getParentFragment() instanceof VisitActionListener) {
                ((VisitActionListener) visitInfoDialog.getParentFragment()).onAddRating(visitInfoDialog.visitId);
            } else if (visitInfoDialog.getActivity() instanceof VisitActionListener) {
                ((VisitActionListener) visitInfoDialog.getActivity()).onAddRating(visitInfoDialog.visitId);
            }
            visitInfoDialog.dismiss();
        }
    }
}
