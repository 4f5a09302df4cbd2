/*
 * Click handler for a HeaderImageHolder. Code 0, set on the row itself, opens the note edit dialog
 * for the bound entry id and creation time in the fragment's child fragment manager. Every other
 * code, such as 1 from the delete button, queues a DispatchTask for the row's local id.
 */
package journal.ui.holder;

import android.view.View;

import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.journal4.JournalDialogs;
import app.journal.note.JournalEditNoteDialog;

public final class HeaderClickListener implements View.OnClickListener {

    public final HeaderImageHolder holder;
    public final JournalDialogs dialogs;
    public final int action;

    public HeaderClickListener(HeaderImageHolder holder, JournalDialogs dialogs, int action) {
        this.action = action;
        this.holder = holder;
        this.dialogs = dialogs;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                JournalEditNoteDialog.showDialog(holder.entryId, holder.createdAt, dialogs.fragment.getChildFragmentManager());
                break;
            }
            default: {
                final String localId = holder.localId;
                BackgroundExecutor.runOnRender(new DispatchTask(dialogs, localId, 0));
                break;
            }
        }
    }
}
