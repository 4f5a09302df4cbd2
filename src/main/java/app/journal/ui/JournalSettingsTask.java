/*
 * Runs background work for the journal settings dialog. Mode 0 loads the main journal summary,
 * falling back to a full load of the main journal. It then fills the name field, shows or hides
 * the share link, and shows the privacy controls only when the journal has a positive shareId. Any
 * other mode looks up the local id of the main journal with a single-row query. A non-blank id is
 * handed to a CallbackDispatcher on the render executor, together with a ResultCallback. The
 * auto-sync row and its separator are hidden in both mode-0 branches.
 */
package app.journal.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.camera.core.impl.MultiTypeRunnable;
import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;

import app.poi2.RalmeNia;

import app.callback.ResultCallback;

import app.util5.AppUtils;

import app.database.BaseDao;
import app.database.TravelDatabase;

import app.travel.util.TravelUtils;

import app.dispatch.CallbackDispatcher;

import app.executor2.BackgroundExecutor;

public final class JournalSettingsTask extends BaseTask {
    public final int mode;
    public final JournalSettingsFragment fragment;

    public JournalSettingsTask(JournalSettingsFragment journalSettingsFragment, int i) {
        this.mode = i;
        this.fragment = journalSettingsFragment;
    }

    @Override
    public final void onPostExecute(Object obj) {
        JournalSettingsFragment journalSettingsFragment = this.fragment;
        switch (this.mode) {
            case 0:
                RalmeNia ralmeNia = (RalmeNia) obj;
                journalSettingsFragment.getClass();
                // When the fragment is unavailable no view is touched.
                if (!TravelUtils.isFragmentUnavailable(journalSettingsFragment)) {
                    View view = journalSettingsFragment.getView();
                    // A null journal leaves the name field unchanged, but the text watcher below
                    // is still attached.
                    if (ralmeNia != null) {
                        journalSettingsFragment.tripNameField.setText(ralmeNia.name);
                    }
                    journalSettingsFragment.tripNameField.addTextChangedListener(new InputTextWatcher(journalSettingsFragment, 10));
                    // A shareId of zero or less counts as unshared, and the link row is hidden.
                    if (ralmeNia == null || ralmeNia.shareId <= 0) {
                        view.findViewById(R.id.linkJournalLL).setVisibility(8);
                    } else {
                        TextView textView = view.findViewById(R.id.journalLinkTV);
                        int i = ralmeNia.shareId;
                        String userUrl = AppUtils.getUserUrl(TravelDatabase.getInstance(journalSettingsFragment.getContext()).context);
                        // For shareId 42, the text is the user URL followed by /journal/42.
                        textView.setText(i > 0 ? userUrl + "/journal/" + i : userUrl);
                    }
                    RadioGroup radioGroup = view.findViewById(R.id.ralmeNiaPrivacyRG);
                    // This is the same unshared test as above. The privacy group and its
                    // instruction are also hidden, and the method returns before anything is
                    // posted to the radio group.
                    if (ralmeNia == null || ralmeNia.shareId <= 0) {
                        view.findViewById(R.id.autoSyncJournalLL).setVisibility(8);
                        view.findViewById(R.id.ralmeNiaPrivacyRG).setVisibility(8);
                        view.findViewById(R.id.instructJournalPrivacyTV).setVisibility(8);
                        view.findViewById(R.id.autoSyncJournalSeparator).setVisibility(8);
                        return;
                    }
                    view.findViewById(R.id.autoSyncJournalLL).setVisibility(8);
                    view.findViewById(R.id.autoSyncJournalSeparator).setVisibility(8);
                    view.findViewById(R.id.ralmeNiaPrivacyRG).setVisibility(0);
                    view.findViewById(R.id.instructJournalPrivacyTV).setVisibility(0);
                    // The radio group update is posted, so it runs in a later UI-thread pass with
                    // the loaded journal.
                    radioGroup.post(new MultiTypeRunnable(this, ralmeNia, radioGroup, 24));
                    return;
                }
                return;
            default:
                String str = (String) obj;
                journalSettingsFragment.getClass();
                // An unavailable fragment or a blank id stops here, and no dispatch is started.
                if (!TravelUtils.isFragmentUnavailable(journalSettingsFragment) && !AppUtils.isBlank(str)) {
                    ResultCallback resultCallback = new ResultCallback(this, 3);
                    Context context = journalSettingsFragment.getContext();
                    // The context can be null once the fragment is detached, and the dispatch is
                    // then skipped.
                    if (context != null) {
                        BackgroundExecutor.runOnRender(new CallbackDispatcher(context, str, resultCallback));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final Object doInBackground() {
        JournalSettingsFragment journalSettingsFragment = this.fragment;
        switch (this.mode) {
            case 0:
                TravelDatabase instance = TravelDatabase.getInstance(journalSettingsFragment.getContext());
                RalmeNia loadMainJournalSummary = RalmeNia.loadMainJournalSummary(instance);
                // The summary is tried first. The full main journal is loaded, with true passed
                // through, only when the summary is null.
                return loadMainJournalSummary == null ? RalmeNia.loadMainJournal(true, instance) : loadMainJournalSummary;
            default:
                BaseDao requestManager = TravelDatabase.getInstance(journalSettingsFragment.getContext());
                // zismain=1 selects the main journal, and userFilter appends a further condition
                // built from the database context. limit 1 keeps a single row. Try-with-resources
                // closes the cursor on every path, including the early return.
                try (Cursor cursor = requestManager.rawQuery2("select  ZJOURNAL.ZIDLOCAL  from ZJOURNAL  where  zjournal.zismain=1 "
                        + RalmeNia.userFilter(requestManager.context) + " limit 1 ", null)) {
                    // A null cursor or an empty result falls through to the null return below.
                    // Otherwise the id comes from column 0 of the first row.
                    if (cursor != null && cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } catch (Throwable th) {
                    // a failed lookup yields no journal id
                }
                return null;
        }
    }
}
