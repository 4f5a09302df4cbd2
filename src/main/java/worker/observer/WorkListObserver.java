/*
 * Reduces each change of a WorkInfo list to a LoadResult and forwards it to the delegate.
 * previousTags holds the tags of the work being followed. While they are set, a travel or download
 * work whose tags include all of them is preferred; once that work has SUCCEEDED it is reported
 * and following moves to the next running work. Without tracked tags the running work is picked
 * and its tags become tracked. A null delegate or an empty list clears the tracking.
 */
package worker.observer;

import androidx.lifecycle.Observer;

import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;
import com.velbevik.workers.travel.TravelWorker;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.trip.model3.LoadResult;
import androidx.work.WorkInfo;

import app.util5.AppUtils;

public final class WorkListObserver implements Observer {
    public final Observer delegate;
    public HashSet previousTags = null;

    public WorkListObserver(Observer observer) {
        this.delegate = observer;
    }

    /** The running travel or download work of the list, as a LoadResult; null when none runs. */
    private static LoadResult runningWork(List list) {
        WorkInfo info = BaseWorker.findRunningWork(list);
        return info == null ? null : LoadResult.fromWork(info);
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        Observer observer = this.delegate;
        if (observer == null) {
            this.previousTags = null;
        } else if (AppUtils.isEmptyList(list)) {
            this.previousTags = null;
        } else {
            HashSet hashSet = this.previousTags;
            LoadResult findRunningWork = null;
            if (hashSet != null && !hashSet.isEmpty() && !AppUtils.isEmptyList(list)) {
                // prefer a travel or download work that still carries the tracked tags
                Iterator iterator = list.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        // When no listed work matches the tracked tags, the running work is used
                        // instead; unless it has succeeded, the tracked tags stay unchanged.
                        findRunningWork = runningWork(list);
                        break;
                    }
                    LoadResult candidate = LoadResult.fromWork((WorkInfo) iterator.next());
                    HashSet candidateTags = candidate.tags;
                    if ((candidateTags.contains(BaseWorker.getWorkName(2009, TravelWorker.class)) || candidateTags.contains(BaseWorker.getWorkName(2020, DownloadWorker.class))) && candidateTags.containsAll(hashSet)) {
                        findRunningWork = candidate;
                        break;
                    }
                }
            }
            if (findRunningWork != null) {
                String tag = findRunningWork.tags.iterator().next();
                WorkInfo.State workState = findRunningWork.state;
                workState.name();
                // A succeeded work goes to the delegate first; tracking then moves to the next
                // running work, which is forwarded too, so one change can cause two calls, or just
                // one when nothing else runs.
                if (workState == WorkInfo.State.SUCCEEDED) {
                    this.previousTags = null;
                    observer.onChanged(findRunningWork);
                    findRunningWork = runningWork(list);
                    if (findRunningWork == null) {
                        return;
                    }
                    HashSet nextTags = findRunningWork.tags;
                    String tag2 = (String) nextTags.iterator().next();
                    findRunningWork.state.name();
                    this.previousTags = nextTags;
                }
            } else {
                findRunningWork = runningWork(list);
                if (findRunningWork == null) {
                    return;
                }
                HashSet runningTags = findRunningWork.tags;
                String tag3 = (String) runningTags.iterator().next();
                findRunningWork.state.name();
                this.previousTags = runningTags;
            }
            String tag4 = findRunningWork.tags.iterator().next();
            findRunningWork.state.name();
            // Every path that reaches this line forwards one result: the tracked work in any state
            // but SUCCEEDED, the newly picked running work, or the work after a success.
            observer.onChanged(findRunningWork);
        }
    }
}
