/*
 * Receives S3 transfer callbacks and reacts in one of two ways, fixed by the constructor used.
 * Kind 1 is built with an expense dialog and record: on error it stops the send button's loading
 * state and reports the failure, and on completion it queues a TaskDispatcher with code 26 for the
 * record. Kind 0 is built with an activity and a file name: on error it shows a message, and on
 * completion it shows a message naming the file and dismisses any waiting dialog. The kind and
 * payload fields hold different types per kind and are cast in each callback.
 */
package app.guide.action;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.velbevik.view.component.police.WaitingButton;

import app.executor2.BackgroundExecutor;
import app.expense2.ExpenseListDialog;
import app.expense2.ExpenseRecord;
import app.trip.support.TripHelper;
import app.util3.AppUtils;
import app.helpers.TaskDispatcher;
import app.travel.util.TravelUtils;
import app.waiting.WaitingDialogFragment;

public final class TransferStatusListener implements TransferListener {
    /**
     * The ExpenseRecord for kind 1 or the file name String for kind 0.
     */
    public final Object payload;
    /**
     * The screen to report to: the ExpenseListDialog for kind 1 or the FragmentActivity for kind
     * 0.
     */
    public final Object kind;
    public final int taskKind;

    public TransferStatusListener(ExpenseListDialog expenseListDialog, ExpenseRecord expenseRecord) {
        this.taskKind = 1;
        this.kind = expenseListDialog;
        this.payload = expenseRecord;
    }

    public TransferStatusListener(FragmentActivity activity, String fileName) {
        this.taskKind = 0;
        this.payload = fileName;
        this.kind = activity;
    }

    private final void reportProgress(int n, long l, long l2) {
    }

    private final void reportChunk(int n, long l, long l2) {
    }

    @Override
    public final void onError(int n, Exception exception) {
        switch (this.taskKind) {
            case 1: {
                ExpenseListDialog expenseListDialog = (ExpenseListDialog) this.kind;
                // Returns before touching any view of a dialog that is no longer usable.
                if (TravelUtils.isFragmentUnavailable(expenseListDialog)) {
                    return;
                }
                WaitingButton sendButton = expenseListDialog.sendButton;
                if (sendButton != null) {
                    // The button may be null, and loading is stopped only when it exists.
                    sendButton.hideLoading();
                }
                // Without an exception only the generic text appears, as a snackbar in the
                // feedback layout. With one, the exception message follows the text after a blank
                // line.
                if (exception == null) {
                    AppUtils.showSnackbarRes(expenseListDialog.feedbackLayout, R.string.An_error_has_occured__please_try_later);
                } else {
                    TripHelper.showWhoopsMessage(expenseListDialog.getString(R.string.An_error_has_occured__please_try_later) + "\n\n" + exception.getMessage(), expenseListDialog.getActivity());
                }
                return;
            }
            default: {
                FragmentActivity fragmentActivity = (FragmentActivity) this.kind;
                // A finishing activity gets no message.
                if (fragmentActivity.isFinishing()) {
                    return;
                }
                if (exception != null) {
                    String message = fragmentActivity.getString(R.string.An_error_has_occured__please_try_later) + "\n\n" + exception.getMessage();
                    TripHelper.showWhoopsMessage(message, fragmentActivity);
                } else {
                    TripHelper.showWhoopsResource(R.string.An_error_has_occured__please_try_later, fragmentActivity);
                }
            }
        }
    }

    @Override
    public final void onProgressChanged(int n, long l, long l2) {
        int kind = this.taskKind;
    }

    @Override
    public final void onStateChanged(int n, TransferState transferState) {
        switch (this.taskKind) {
            case 1: {
                // Every other state, FAILED included, is ignored by this branch.
                if (transferState != TransferState.COMPLETED) {
                    return;
                }
                ExpenseListDialog expenseListDialog = (ExpenseListDialog) this.kind;
                // The dispatcher receives the dialog, the uploaded record and code 26, and is
                // handed to runOnRender instead of being run inline.
                TaskDispatcher mutationTask = new TaskDispatcher(expenseListDialog, (ExpenseRecord) this.payload, 26);
                BackgroundExecutor.runOnRender(mutationTask);
                break;
            }
            case 0: {
                if (transferState == TransferState.COMPLETED) {
                    // The file name from payload is appended to the request for a screenshot.
                    String str2 = " Please send a screenshot of this view: \nFileName: " + (String) this.payload;
                    FragmentActivity activity = (FragmentActivity) this.kind;
                    TripHelper.showWhoopsMessage(str2, activity);
                    // The waiting dialog is dismissed only here on completion. onError's kind 0
                    // branch leaves it in place.
                    WaitingDialogFragment.dismissExisting(activity);
                }
            }
        }
    }
}
