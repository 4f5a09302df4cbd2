/*
 * Runs background work for the publish dialog: doInBackground runs on a worker and onPostExecute
 * receives its result. Mode 1 loads the main journal summary. If that result is non-null and the
 * dialog is still usable, it stores the journal, shows its name, attaches a text watcher and posts
 * a runnable to the privacy radio group. Mode 0 renames the main journal with the field's current
 * text. When that result is non-null and a network is available, it asks a parent JournalFragment
 * to enqueue sync, dismisses the dialog and logs a publish_item event.
 */
package app.journal.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;

import app.poi2.RalmeNia;

import app.tasks.DispatchRunnable;

import app.journal4.JournalFragment;

import app.util5.AnalyticsLogger;

import app.trip.support.TripHelper;

import app.travel.util.TravelUtils;

public final class JournalPublishTask extends BaseTask {
    /**
     * 0 renames and publishes. Any other value loads the summary into the dialog.
     */
    public final int mode;
    public final JournalPublishFragment fragment;

    public JournalPublishTask(JournalPublishFragment journalPublishFragment, int i) {
        this.mode = i;
        this.fragment = journalPublishFragment;
    }

    @Override
    public final void onPostExecute(Object obj) {
        JournalPublishFragment journalPublishFragment = this.fragment;
        switch (this.mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                journalPublishFragment.getClass();
                // An unavailable fragment or a null result stops here and leaves the dialog open.
                // Because of the && short-circuit, ensureNetworkWithLater is called only after
                // both of those checks pass.
                if (!TravelUtils.isFragmentUnavailable(journalPublishFragment) && bool != null && TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, journalPublishFragment)) {
                    // Only a JournalFragment parent is asked to enqueue sync work.
                    if (journalPublishFragment.getParentFragment() instanceof JournalFragment) {
                        ((JournalFragment) journalPublishFragment.getParentFragment()).enqueueSyncWork();
                    } else {
                        journalPublishFragment.getActivity();
                    }
                    // The dialog is dismissed before the event is logged. The context for the log
                    // is read just after this.
                    journalPublishFragment.dismiss();
                    Context context = journalPublishFragment.getContext();
                    Bundle bundle = new Bundle();
                    bundle.putString("item_category", "journal");
                    AnalyticsLogger.logEvent2(context, "publish_item", bundle);
                    return;
                }
                return;
            default:
                RalmeNia ralmeNia = (RalmeNia) obj;
                if (ralmeNia != null) {
                    journalPublishFragment.getClass();
                    // Checking tripNameField guards against a result that arrives after onDestroy
                    // has cleared it.
                    if (!TravelUtils.isFragmentUnavailable(journalPublishFragment) && journalPublishFragment.tripNameField != null) {
                        journalPublishFragment.journal = ralmeNia;
                        journalPublishFragment.tripNameField.setText(ralmeNia.name);
                        journalPublishFragment.tripNameField.addTextChangedListener(new InputTextWatcher(this, 11));
                        View radioGroup = (RadioGroup) journalPublishFragment.getView().findViewById(R.id.ralmeNiaPrivacyRG);
                        // Posting runs the radio group update in a later UI-thread pass rather
                        // than inline.
                        radioGroup.post(new DispatchRunnable(this, radioGroup, 29));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final Object doInBackground() {
        JournalPublishFragment journalPublishFragment = this.fragment;
        switch (this.mode) {
            case 0:
                // Precondition: tripNameField must still be set when this runs, because it is read
                // here without a null check.
                return RalmeNia.renameMainJournal(journalPublishFragment.tripNameField.getText().toString(), journalPublishFragment.getRequestManager());
            default:
                return RalmeNia.loadMainJournalSummary(journalPublishFragment.getRequestManager());
        }
    }
}
