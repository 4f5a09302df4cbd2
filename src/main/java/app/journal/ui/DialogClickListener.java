/*
 * Handles clicks in the publish dialog. Mode 0 only dismisses the dialog. Any other mode starts
 * JournalPublishTask mode 0, which renames the main journal from the name field and, on success,
 * queues sync, dismisses the dialog and logs the publish.
 */
package app.journal.ui;

import android.view.View;

import app.executor2.BackgroundExecutor;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final JournalPublishFragment dialog;

    public DialogClickListener(JournalPublishFragment journalPublishFragment, int i) {
        this.mode = i;
        this.dialog = journalPublishFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                JournalPublishFragment journalPublishFragment = this.dialog;
                journalPublishFragment.getClass();
                // The dialog stays open here, and the task dismisses it only after it gets a
                // non-null result.
                BackgroundExecutor.runOnRender(new JournalPublishTask(journalPublishFragment, 0));
                return;
        }
    }
}
