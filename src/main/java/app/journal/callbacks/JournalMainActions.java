/*
 * Serves three JournalMainFragment callbacks from one object. A floating-action click queues a
 * MultiTask with the clicked view's id and code 5 on the render executor. An activity result
 * queues a NoteTask on the IO executor, and a swipe refresh calls refreshJournals. Kind matters
 * only in onActivityResult, where it decides whether the argument is an ActivityResult or a Uri.
 */
package app.journal.callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velbevik.view.journal.main.JournalMainFragment;

import app.executor2.BackgroundExecutor;

import app.journal.note.NoteTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.task2.MultiTask;

import ui.FabActionListener;

import util.AppUtils;

public final class JournalMainActions implements SwipeRefreshLayout.OnRefreshListener, FabActionListener, ActivityResultCallback {
    public final int kind;
    public final JournalMainFragment fragment;

    public JournalMainActions(JournalMainFragment journalMainFragment, int kind) {
        this.kind = kind;
        this.fragment = journalMainFragment;
    }

    @Override
    public void onAction(View actionView) {
        JournalMainActions journalMainActions = this;
        JournalMainFragment fragment = journalMainActions.fragment;
        int id = actionView.getId();
        BackgroundExecutor.runOnRender(new MultiTask(id, 5, fragment));
    }

    @Override
    public void onActivityResult(Object obj) {
        JournalMainActions journalMainActions = this;
        switch (journalMainActions.kind) {
            case 2: {
                ActivityResult result = (ActivityResult) obj;
                Fragment fragment = journalMainActions.fragment;
                // -1 is Activity.RESULT_OK. On success the Uri comes from AppUtils.getImageUri
                // rather than from the result, and any other code adds nothing.
                if (result.getResultCode() == -1) {
                    Uri uri = AppUtils.getImageUri(fragment.getContext());
                    BackgroundExecutor.runOnIo(new NoteTask(fragment, uri, 1));
                }
                return;
            }
            // Every kind other than 2 receives the Uri itself; a cancelled pick gives null and
            // adds no note.
            default: {
                Uri uri = (Uri) obj;
                JournalMainFragment journalMainFragment = journalMainActions.fragment;
                if (uri != null) {
                    BackgroundExecutor.runOnIo(new NoteTask(journalMainFragment, uri, 1));
                }
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        JournalMainActions journalMainActions = this;
        journalMainActions.fragment.refreshJournals();
    }
}
