/*
 * Routes transfer callbacks to one of two targets, chosen by mode. In mode 0 it finishes a
 * background worker's future for a journal video upload. In any other mode it reports errors to,
 * or starts sync work from, an expense editing screen. The source is cast on every callback, so
 * its runtime type must match the mode or a ClassCastException is thrown.
 */
package app.ui.callback;

import com.alivetravel.app.R;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.expense.edit.ExpenseEditFragment;
import app.flight2.TypedDelegate;
import app.poi2.JournalEntryQueries;
import app.travel.util.TravelUtils;
import androidx.work.ListenableWorker;
import app.trip.support.TripHelper;
import app.util3.AppUtils;

public final class UploadListener implements TransferListener {
    // Mode 0: source is a VideoUploadListener; otherwise a TypedDelegate wrapping an ExpenseEditFragment
    public final Object source;
    public final int mode;

    public UploadListener(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void onError(int i, Exception exc) {
        // Any mode other than 0 takes the default branch, so 1, 2 or -1 all treat source as a
        // TypedDelegate.
        switch (this.mode) {
            case 0:
                VideoUploadListener videoUploadListener = (VideoUploadListener) this.source;
                // An upload error still resolves the future with success rather than failure, just
                // as the completed path does.
                if (videoUploadListener.callbackEnabled) {
                    videoUploadListener.completer.set(ListenableWorker.Result.success());
                }
                return;

            default:
                TypedDelegate delegate = (TypedDelegate) this.source;
                ExpenseEditFragment fragment = (ExpenseEditFragment) delegate.target;
                // No feedback is shown once the fragment has detached, so its activity and message
                // layout are not touched after the screen is gone.
                if (!TravelUtils.isFragmentDetached(fragment)) {
                    // A null exception falls back to a generic string resource instead of a
                    // specific error message.
                    if (exc != null) {
                        TripHelper.showExceptionError(exc, fragment.getActivity());
                    } else {
                        AppUtils.showSnackbarRes(fragment.feedbackMessageLayout, R.string.An_error_has_occured__please_try_later);
                    }
                }
                return;
        }
    }

    private void reportBytes(int i, long j, long j2) {
    }

    private void reportProgress(int i, long j, long j2) {
    }

    @Override
    public final void onProgressChanged(int i, long j, long j2) {
    }

    @Override
    public final void onStateChanged(int i, TransferState transferState) {
        switch (this.mode) {
            case 0:
                // Other states are ignored, so in mode 0 the completer is set only here or in
                // onError.
                if (transferState == TransferState.COMPLETED) {
                    VideoUploadListener videoUploadListener = (VideoUploadListener) this.source;
                    // The entry is marked uploaded before the completer check, so the database
                    // write happens even when callbackEnabled is false.
                    JournalEntryQueries.markUploaded(videoUploadListener.entry.idLocal, videoUploadListener.owner);
                    if (videoUploadListener.callbackEnabled) {
                        videoUploadListener.completer.set(ListenableWorker.Result.success());
                    }
                }
                return;

            default:
                if (transferState == TransferState.COMPLETED) {
                    TypedDelegate delegate = (TypedDelegate) this.source;
                    ExpenseEditFragment fragment = (ExpenseEditFragment) delegate.target;
                    if (!TravelUtils.isFragmentDetached(fragment)) {
                        // Sync work starts only after the transfer reports COMPLETED, and not at
                        // all if the fragment detached in the meantime.
                        ExpenseEditFragment.startSyncWork(fragment);
                    }
                }
                return;
        }
    }
}
