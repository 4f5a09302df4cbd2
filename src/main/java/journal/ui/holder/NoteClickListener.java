/*
 * Click handler for a NoteHeaderHolder whose codes are the reverse of HeaderClickListener's. Code
 * 0, used by the delete button, queues a DispatchTask for the row's local id. Every other code,
 * such as 1 set on the row by setupClick, opens the note edit dialog for the bound entry id and
 * creation time.
 */
package journal.ui.holder;

import android.view.View;

import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.journal4.JournalDialogs;
import app.journal.note.JournalEditNoteDialog;

public final class NoteClickListener implements View.OnClickListener {

    public final NoteHeaderHolder holder;
    public final JournalDialogs dialogs;
    public final int action;

    public NoteClickListener(NoteHeaderHolder holder, JournalDialogs dialogs, int action) {
        this.action = action;
        this.holder = holder;
        this.dialogs = dialogs;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            default: {
                JournalEditNoteDialog.showDialog(holder.entryId, holder.createdAt, dialogs.fragment.getChildFragmentManager());
                break;
            }
            case 0: {
                final String localId = holder.localId;
                BackgroundExecutor.runOnRender(new DispatchTask(dialogs, localId, 0));
                break;
            }
        }
    }
}
