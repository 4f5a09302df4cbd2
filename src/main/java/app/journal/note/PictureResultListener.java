package app.journal.note;

import android.app.Activity;
import android.net.Uri;

import app.executor2.BackgroundExecutor;
import util.AppUtils;

/**
 * Bridges two result sources to one import: kind 0 reads an activity result, any other kind
 * receives the picked Uri itself. Both start the same kind-0 NoteTask.
 */
public final class PictureResultListener implements e.b_2 {

    public final JournalEditNoteDialog owner;
    public final int kind;

    public PictureResultListener(JournalEditNoteDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void b(Object result) {
        switch (kind) {
            case 0 -> {
                JournalEditNoteDialog f = this.owner;
                e.a_2 active = (e.a_2) result;
                // Only RESULT_OK imports. The image location comes from AppUtils.getImageUri, not
                // from the result object.
                if (active.a == Activity.RESULT_OK) {
                    Uri imageUri = AppUtils.getImageUri(f.getContext());
                    BackgroundExecutor.runOnIo(new NoteTask(f, imageUri, 0)
                    );
                }
            }
            default -> {
                JournalEditNoteDialog f = this.owner;
                Uri uri = (Uri) result;
                BackgroundExecutor.runOnIo(new NoteTask(f, uri, 0)
                );
            }
        }
    }
}
