/*
 * A NoteHeaderHolder whose row click goes to an ActionClickListener with code 26 instead of a
 * NoteClickListener; delete still uses NoteClickListener.
 */
package journal.ui.holder;

import android.view.View;

import app.journal4.JournalDialogs;
import app.listener.ActionClickListener;

public final class PlainNoteHolder extends NoteHeaderHolder {

    public PlainNoteHolder(View view, JournalDialogs dialogs) {
        super(view, dialogs);
    }

    @Override
    public final void setupClick(View view, final JournalDialogs dialogs) {
        view.setOnClickListener(new ActionClickListener(this, dialogs, 26));
    }
}
