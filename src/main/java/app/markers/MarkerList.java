package app.markers;

import android.os.Handler;
import android.os.Looper;

import com.alivetravel.app.R;

import app.picture.ui.PictureJournalFragment;
import app.travel.util.TravelUtils;
import app.util3.AppUtils;
import app.waiting.WaitingDialogFragment;

/**
 * Runs once a journal picture has been written to the download folder. On the main thread the
 * waiting dialog closes and the user is told the picture was saved; a closed screen gets nothing.
 */
public final class MarkerList implements Runnable {
    public final PictureJournalFragment fragment;
    public final String fileName;
    public final boolean silent;

    public MarkerList(PictureJournalFragment fragment, String fileName, boolean silent) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.silent = silent;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TravelUtils.isFragmentUnavailable(fragment)) {
                return;
            }
            WaitingDialogFragment.dismissExisting(fragment);
            if (!silent) {
                AppUtils.showToastRes(R.string.Done, fragment.getContext(), 0);
            }
        });
    }
}
