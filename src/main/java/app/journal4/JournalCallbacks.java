/*
 * Routes the journal screen's callbacks back into JournalFragment. One class serves three callback
 * interfaces, and the int kind picks the branch for activity results. The fragment creates
 * instances with kind 0 (handed to f_2 in syncHelper), 1 for the album launcher, 2 for the video
 * launcher, 3 for pull-to-refresh and 4 for the FAB menu. Picked or captured media goes to
 * background IO tasks, while refresh and FAB clicks call into the fragment, open pickers or show
 * the note dialog.
 */
package app.journal4;

import android.net.Uri;
import android.view.View;

import app.executor2.BackgroundExecutor;
import app.journal5.JournalNoteDialog;
import app.locate.MultiTask;
import app.messages2.ViewUtils;
import app.util5.AppUtils;

import com.alivetravel.app.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ui.FabActionListener;

public final class JournalCallbacks implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, FabActionListener {
    /**
     * Only onActivityResult reads this; onAction and onRefresh behave the same for every kind.
     */
    public final int kind;
    public final JournalFragment target;

    public JournalCallbacks(JournalFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    /**
     * Each menu entry has a title view and a layout, so both ids of a pair trigger the same
     * action, and ids outside the four pairs do nothing.
     */
    @Override
    public void onAction(View view) {
        JournalFragment fragment = this.target;
        int id = view.getId();
        if (id != R.id.fabTakePhotoTitleTV && id != R.id.fabTakePhotoLL) {
            if (id != R.id.fabFromAlbumTitleTV && id != R.id.fabFromAlbumLL) {
                if (id != R.id.fabTakeVideoTitleTV && id != R.id.fabTakeVideoLL) {
                    if (id == R.id.fabWriteNoteTitleTV
                            || id == R.id.fabWriteNoteLL) {
                        JournalNoteDialog.showDialog(fragment.getChildFragmentManager(), null);
                    }
                } else {
                    ActivityResultLauncher launcher = fragment.videoLauncher;
                    ActivityResultContracts.PickVisualMedia.VideoOnly mediaType = ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE;
                    // Limits the system media picker to videos; its result reaches the kind-2
                    // instance that setupButtonCallbacks registered with videoLauncher.
                    PickVisualMediaRequest photoVideoInput = new PickVisualMediaRequest.Builder().setMediaType(mediaType).build();
                    launcher.launch(photoVideoInput);
                }
            } else {
                ViewUtils.launchPicker(fragment.albumLauncher);
            }
        } else {
            io.grpc.okhttp.internal.f_2.takePicture(fragment.syncHelper, fragment);
        }
    }

    @Override
    public void onActivityResult(Object object) {
        switch (this.kind) {
            case 0:
                ActivityResult result = (ActivityResult) object;
                JournalFragment fragment = this.target;
                // -1 is Activity.RESULT_OK, so a cancelled result returns without work; the image
                // is taken from the Uri that AppUtils supplies, not from the result intent.
                if (result.getResultCode() == -1) {
                    Uri imageUri = AppUtils.getImageUri(fragment.getContext());
                    BackgroundExecutor.runOnIo(new DispatchTask(fragment, imageUri, 1));
                    return;
                }
                return;
            case 1:
                List list = (List) object;
                JournalFragment albumFragment = this.target;
                // Album picks pass true and videos (the default branch, so every kind above 1)
                // pass false, so both kinds of media share one background task type.
                BackgroundExecutor.runOnIo(new MultiTask(albumFragment, true, list, 5));
                return;
            default:
                List videoList = (List) object;
                JournalFragment videoFragment = this.target;
                BackgroundExecutor.runOnIo(new MultiTask(videoFragment, false, videoList, 5));
        }
    }

    @Override
    public void onRefresh() {
        this.target.refreshJournal();
    }
}
