/*
 * Handles clicks in the journal settings dialog. Mode 0, wired to the back button, starts a
 * SyncTask on the I/O executor and then dismisses the dialog. Any other mode, wired to delete,
 * shows a confirmation with Cancel and OK labels. Its request code is the delete-question string
 * id, and the fragment's onPositiveBtnClick matches that id to start the deletion.
 */
package app.journal.ui;

import android.content.Context;
import android.view.View;

import com.alivetravel.app.R;

import app.helpers.SyncTask;

import app.executor2.BackgroundExecutor;

import app.trip.support.TripHelper;

public final class JournalDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final JournalSettingsFragment fragment;

    public JournalDialogClickListener(JournalSettingsFragment journalSettingsFragment, int i) {
        this.mode = i;
        this.fragment = journalSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                JournalSettingsFragment journalSettingsFragment = this.fragment;
                // The context is read before dismiss, while the fragment is still attached and
                // getContext is not yet null.
                Context context = journalSettingsFragment.getContext();
                BackgroundExecutor.runOnIo(new SyncTask(context, 0));
                journalSettingsFragment.dismiss();
                return;
            default:
                JournalSettingsFragment journalSettingsFragment2 = this.fragment;
                TripHelper.showLoadingDialog(R.string.Are_you_sure_you_want_to_delete_this_journal, journalSettingsFragment2.getString(R.string.Cancel), journalSettingsFragment2.getString(R.string.OK), journalSettingsFragment2.getString(R.string.Are_you_sure_you_want_to_delete_this_journal), null, journalSettingsFragment2);
                return;
        }
    }
}
