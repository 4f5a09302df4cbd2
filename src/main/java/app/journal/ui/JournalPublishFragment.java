/*
 * Dialog for naming and publishing the main journal. onViewCreated wires the back and publish
 * buttons to DialogClickListener and hides the auto-sync row. It then starts JournalPublishTask
 * mode 1 on the I/O executor, which loads the journal summary and later fills tripNameField and
 * journal. onDestroy clears both fields, so a task that finishes late finds null references
 * instead of stale views.
 */
package app.journal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;

import app.poi2.RalmeNia;

import app.dialog2.CallbackDialog;

import app.executor2.BackgroundExecutor;

public class JournalPublishFragment extends CallbackDialog {
    public EditTextFrameLayout tripNameField;
    public RalmeNia journal;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.journal_publish_activity, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.tripNameField = null;
        this.journal = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.backBtn).setOnClickListener(new DialogClickListener(this, 0));
        this.tripNameField = view.findViewById(R.id.yourTripNameET);
        view.findViewById(R.id.publishJournalBtn).setOnClickListener(new DialogClickListener(this, 1));
        // 8 is View.GONE, so the auto-sync row never shows in this dialog.
        view.findViewById(R.id.autoSyncJournalLL).setVisibility(8);
        // This is started last, after tripNameField is assigned, because the task's result handler
        // needs the field to be non-null.
        BackgroundExecutor.runOnIo(new JournalPublishTask(this, 1));
    }
}
