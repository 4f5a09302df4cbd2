/*
 * One radio-group listener serves three screens, chosen by mode: 0 for the visit period dialog
 * reached through a TaskDispatcher target, 1 for journal settings, and any other value for journal
 * publish. Mode 0 posts an IO task carrying the checked id. The journal modes post a render task
 * whose first argument is 0 for the public button and 2 for the private one, and whose second
 * argument is 7 for settings and 8 for publish.
 */
package app.visit.ui;

import android.widget.RadioGroup;

import com.alivetravel.app.R;

import app.guide.TaskDispatcher;
import app.guide.TypedTask;

import app.executor2.BackgroundExecutor;

import app.journal.ui.JournalSettingsFragment;
import app.journal.ui.JournalPublishFragment;

import app.task2.MultiTask;

public final class JournalRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;

    public JournalRadioListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0: {
                VisitSwitchDialog dialog = (VisitSwitchDialog) ((TaskDispatcher) owner).target;
                BackgroundExecutor.runOnIo(new TypedTask(dialog, dialog.visitTime, checkedId, 12));
                break;
            }
            case 1: {
                JournalSettingsFragment fragment = (JournalSettingsFragment) owner;
                // Checked ids other than the two journal buttons are ignored, including -1 when
                // the group is cleared.
                if (checkedId == R.id.publicJournalRB) {
                    BackgroundExecutor.runOnRender(new MultiTask(0, 7, fragment));
                } else if (checkedId == R.id.privateJournalRB) {
                    BackgroundExecutor.runOnRender(new MultiTask(2, 7, fragment));
                }
                break;
            }
            default: {
                JournalPublishFragment fragment = (JournalPublishFragment) owner;
                if (checkedId == R.id.publicJournalRB) {
                    BackgroundExecutor.runOnRender(new MultiTask(0, 8, fragment));
                } else if (checkedId == R.id.privateJournalRB) {
                    BackgroundExecutor.runOnRender(new MultiTask(2, 8, fragment));
                }
            }
        }
    }
}
