/*
 * Observer for an UpdateSyncFragment whose kind picks one of three reactions. Kind 0 takes a
 * WorkInfo and, when its state is ENQUEUED, runs TargetUpdater kind 29 on the IO executor. Kind 1
 * takes a list of WorkInfo and toggles two labels in the fragment binding according to whether any
 * work is unfinished. Any other kind takes a LoadResult and, when the work succeeded with output
 * mode 122, runs the same updater and shows a toast. Each branch first checks
 * TravelUtils.isFragmentUnavailable, so values that arrive after the fragment is gone are dropped.
 */
package app.task4;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.TextViewStyleBase;

import java.util.Iterator;
import java.util.List;

import app.executor2.BackgroundExecutor;
import app.journal2.TargetUpdater;
import app.trip.model3.LoadResult;
import androidx.work.WorkInfo;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

public final class StateObserver implements Observer {
    public final int kind;
    public final UpdateSyncFragment target;

    public StateObserver(UpdateSyncFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                {
                    // A null WorkInfo gives a null result, which skips the rest of the branch.
                    LoadResult result = value == null ? null : LoadResult.fromWork((WorkInfo) value);
                    UpdateSyncFragment fragment = this.target;
                    // getClass() is evaluated only so that a null target throws
                    // NullPointerException here rather than later.
                    fragment.getClass();
                    if (!TravelUtils.isFragmentUnavailable(fragment) && result != null) {
                        WorkInfo.State enqueued = WorkInfo.State.ENQUEUED;
                        if (result.state == enqueued) {
                            BackgroundExecutor.runOnIo(new TargetUpdater(fragment, 29));
                        }
                    }
                    return;
                }
            case 1:
                {
                    List list = (List) value;
                    UpdateSyncFragment fragment = this.target;
                    fragment.getClass();
                    // The binding must exist because both labels are read from it.
                    if (!TravelUtils.isFragmentUnavailable(fragment) && fragment.binding != null) {
                        // An empty list falls to the end of the branch, where g is shown (0 is
                        // VISIBLE) and b removed (8 is GONE).
                        if (!AppUtils.isEmptyList(list)) {
                            Iterator iterator = list.iterator();
                            // Any unfinished work switches to the progress label.
                            do {
                                // Reaching the end of the iterator means every item was finished,
                                // or the fragment became unavailable during the scan, so g is
                                // shown and b is gone; stopping on an unfinished item instead
                                // makes g INVISIBLE (4) and b VISIBLE.
                                if (!iterator.hasNext()) {
                                    ((TextViewStyleBase) fragment.binding.g).setVisibility(0);
                                    ((TextViewStyleBase) fragment.binding.b).setVisibility(8);
                                    return;
                                }
                            } while (LoadResult.fromWork((WorkInfo) iterator.next()).state.isFinished() || TravelUtils.isFragmentUnavailable(fragment));
                            ((TextViewStyleBase) fragment.binding.g).setVisibility(4);
                            ((TextViewStyleBase) fragment.binding.b).setVisibility(0);
                            return;
                        }
                        ((TextViewStyleBase) fragment.binding.g).setVisibility(0);
                        ((TextViewStyleBase) fragment.binding.b).setVisibility(8);
                    }
                    return;
                }
            default:
                {
                    LoadResult result = (LoadResult) value;
                    Fragment fragment = this.target;
                    fragment.getClass();
                    if (!TravelUtils.isFragmentUnavailable(fragment) && result != null) {
                        WorkInfo.State cancelled = WorkInfo.State.CANCELLED;
                        WorkInfo.State state = result.state;
                        // The result passes only when its state is SUCCEEDED and the progress
                        // data's KEY_MODE is not 124; a missing key reads as -1 and passes.
                        if (state != cancelled && result.progress.getInt("KEY_MODE", -1) != 124 && state == WorkInfo.State.SUCCEEDED) {
                            int mode = result.outputData.getInt("KEY_MODE", -1);
                            // Of these three tests only mode == 122 decides the outcome: output
                            // mode 122 runs the updater and the toast, while 121, 125 or a missing
                            // key (-1) does nothing.
                            if (mode != 125 && mode != 121 && mode == 122) {
                                BackgroundExecutor.runOnIo(new TargetUpdater(fragment, 29));
                                app.util3.AppUtils.showToastRes(R.string.Your_guide_is_up_to_date__, fragment.getActivity(), 0);
                            }
                        }
                    }
                    return;
                }
        }
    }
}
