package app.callback;

import app.guide.action.NavigationHelper;
import app.journal.callbacks.JournalCallback;
import app.journal.callbacks.JournalEntryListener;
import app.journal.ui.JournalSettingsFragment;
import app.journal.ui.JournalSettingsTask;
import app.travel.util.TravelUtils;

import androidx.fragment.app.DialogFragment;

import com.velbevik.view.journal.GuideRalmeNiaMainActivity;
import com.velbevik.view.journal.main.JournalMainFragment;

/**
 * Kind 3: told that the journal of a settings task was deleted, closes its settings dialog and the journal screen for
 * the journal home.
 * Kind 4: holds a share dialog for the task that closes it once the share has started.
 * Kind 29: told that a journal of the main list was deleted, reloads that list.
 */
public final class ResultCallback implements JournalCallback {
    public final Object dialog;
    public final int kind;

    public ResultCallback(Object dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onComplete() {
        if (kind == 29) {
            JournalMainFragment.reloadList(((JournalEntryListener) dialog).fragment);
            return;
        }
        DialogFragment fragment = kind == 3 ? ((JournalSettingsTask) dialog).fragment : (DialogFragment) dialog;
        if (!TravelUtils.isFragmentUnavailable(fragment)) {
            fragment.dismiss();
            if (kind == 3) {
                NavigationHelper.startActivityOfClass(fragment.requireActivity(), GuideRalmeNiaMainActivity.class, true);
            }
        }
    }
}
