package journalentry;

import android.content.ContentValues;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.view.journal.GuideRalmeNiaActivity;
import com.velbevik.view.journal.main.JournalMainFragment;

import app.database.TravelDatabase;
import app.poi2.RalmeNia;
import app.travel.util.TravelUtils;

/**
 * Kind 2: a journal picked in the journal list becomes the main journal in the background, then
 * the journal screen opens on it.
 */
public final class JournalEntryTask extends BaseTask {
    public final JournalMainFragment fragment;
    public final boolean hasVoyage;
    public final String journalId;
    public final int kind;

    public JournalEntryTask(JournalMainFragment fragment, boolean hasVoyage, String journalId, int kind) {
        this.fragment = fragment;
        this.hasVoyage = hasVoyage;
        this.journalId = journalId;
        this.kind = kind;
    }

    @Override
    public final Object doInBackground() {
        TravelDatabase db = fragment.getSettingsHelper();
        RalmeNia.clearMainJournal(db);
        ContentValues values = new ContentValues();
        values.put("ZISMAIN", 1);
        db.update2("ZJOURNAL", "ZIDLOCAL=?", values, new String[]{journalId});
        return journalId;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (!TravelUtils.isFragmentUnavailable(fragment)) {
            GuideRalmeNiaActivity.launch(fragment.getActivity());
        }
    }
}
