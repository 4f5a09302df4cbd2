package app.journal4;

import android.net.Uri;
import android.view.View;

import app.executor2.BackgroundExecutor;
import app.journal5.JournalNoteDialog;
import app.locate.MultiTask;
import app.messages2.ViewUtils;
import app.util5.AppUtils;

import com.alivetravel.app.R;

import e.a_2;
import e.b_2;
import e.c_2;
import e.k_2;

import java.util.List;

import k6.i;

import ui.FabActionListener;

/**
 * One class serves several callbacks. In b, kind 0 is the photo capture result, kind 1 is album
 * picks and any other kind is video picks.
 */
public final class JournalCallbacks implements b_2, i, FabActionListener {
    public final int kind;
    public final JournalFragment target;

    public JournalCallbacks(JournalFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public void onAction(View view) {
        JournalFragment fragment = this.target;
        int id = view.getId();
        // The title text and the row layout of each fab item trigger the same action, so both ids
        // are checked.
        if (id != R.id.fabTakePhotoTitleTV && id != R.id.fabTakePhotoLL) {
            if (id != R.id.fabFromAlbumTitleTV && id != R.id.fabFromAlbumLL) {
                if (id != R.id.fabTakeVideoTitleTV && id != R.id.fabTakeVideoLL) {
                    if (id == R.id.fabWriteNoteTitleTV
                            || id == R.id.fabWriteNoteLL) {
                        JournalNoteDialog.show14(fragment.getChildFragmentManager(), null);
                    }
                } else {
                    c_2 launcher = fragment.videoLauncher;
                    f.d_2 mediaType = f.d_2.a;
                    k_2 photoVideoInput = new k_2();
                    photoVideoInput.a = mediaType;
                    launcher.a(photoVideoInput);
                }
            } else {
                ViewUtils.launchPicker(fragment.albumLauncher);
            }
        } else {
            // Photo capture goes through the sync helper rather than a launcher.
            io.grpc.okhttp.internal.f_2.a0(fragment.syncHelper, fragment);
        }
    }

    @Override
    public void b(Object object) {
        switch (this.kind) {
            case 0:
                a_2 result = (a_2) object;
                JournalFragment fragment = this.target;
                // -1 is the activity success result code. Any other code, such as a cancel, is
                // dropped.
                if (result.a == -1) {
                    Uri imageUri = AppUtils.getImageUri(fragment.getContext());
                    BackgroundExecutor.runOnIo(new DispatchTask(fragment, imageUri, 1));
                    return;
                }
                return;
            case 1:
                List list = (List) object;
                JournalFragment albumFragment = this.target;
                // true marks the list as album pictures; video picks below pass false.
                BackgroundExecutor.runOnIo(new MultiTask(albumFragment, true, list, 5));
                return;
            default:
                List videoList = (List) object;
                JournalFragment videoFragment = this.target;
                BackgroundExecutor.runOnIo(new MultiTask(videoFragment, false, videoList, 5));
        }
    }

    /**
     * The refresh gesture handler does not look at kind.
     */
    @Override
    public void h() {
        this.target.refreshJournal();
    }
}
