/*
 * Receives the results of the note dialog's two picture sources and queues a kind-0 NoteTask on
 * the IO executor for each usable one. Kind 0 gets an ActivityResult, proceeds only on RESULT_OK
 * and takes the image Uri from AppUtils.getImageUri rather than from the result. Any other kind
 * gets the Uri directly.
 */
package app.journal.note;

import android.app.Activity;
import android.net.Uri;

import app.executor2.BackgroundExecutor;
import util.AppUtils;

public final class PictureResultListener implements androidx.activity.result.ActivityResultCallback {

    public final JournalEditNoteDialog owner;
    public final int kind;

    public PictureResultListener(JournalEditNoteDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            case 0 -> {
                JournalEditNoteDialog f = this.owner;
                androidx.activity.result.ActivityResult active = (androidx.activity.result.ActivityResult) result;
                // Any result code other than RESULT_OK, including cancellation, queues no task.
                if (active.getResultCode() == Activity.RESULT_OK) {
                    Uri imageUri = AppUtils.getImageUri(f.getContext());
                    BackgroundExecutor.runOnIo(new NoteTask(f, imageUri, 0)
                    );
                }
            }
            default -> {
                JournalEditNoteDialog f = this.owner;
                Uri uri = (Uri) result;
                // A null Uri queues no task.
                if (uri != null) {
                    BackgroundExecutor.runOnIo(new NoteTask(f, uri, 0)
                    );
                }
            }
        }
    }
}
