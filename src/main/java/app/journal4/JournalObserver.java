/*
 * Feeds LiveData updates back into JournalFragment. Shared view state can switch edit mode and
 * reload the list, and work infos for the journal sync chain go to the fragment's handleWorkInfo.
 * Both paths skip updates once the fragment is unavailable, and an empty work-info list does
 * nothing.
 */
package app.journal4;

import androidx.lifecycle.Observer;

import app.content2.ViewState;
import app.travel.util.TravelUtils;

import com.velbevik.workers.app.SyncJournalWorker;

import java.util.List;

import androidx.work.WorkInfo;

/**
 * Kind 0 observes the shared view state, any other kind observes the sync work infos.
 */
public final class JournalObserver implements Observer {

    public final int kind;
    public final JournalFragment target;

    public JournalObserver(JournalFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 0:
                ViewState state = (ViewState) object;
                JournalFragment fragment = this.target;
                // Only state type 1 carries edit mode, in its visible flag; null and every other
                // type, such as the 3 posted by handleWorkInfo on success, are ignored.
                if (!TravelUtils.isFragmentUnavailable(fragment) && state != null && state.typeCode == 1) {
                    fragment.editMode = state.visible;
                    fragment.loadPages();
                }
                return;
            default:
                List<WorkInfo> workInfoList = (List<WorkInfo>) object;
                JournalFragment journalFragment = this.target;
                if (!TravelUtils.isFragmentUnavailable(journalFragment)
                        && !workInfoList.isEmpty()) {
                    // Infos without the SyncJournalWorker tag are skipped, and tagged ones are
                    // handled in list order.
                    for (WorkInfo workInfo : workInfoList) {
                        if (workInfo.getTags().contains(SyncJournalWorker.workName())) {
                            journalFragment.handleWorkInfo(workInfo);
                        } else if (workInfo.getTags().contains(SyncJournalWorker.workName())
                                && workInfo.getState().isFinished()) {
                            journalFragment.loadPages();
                        }
                    }
                }
        }
    }
}
