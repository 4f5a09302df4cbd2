package app.browse;

import android.database.Cursor;
import android.os.Handler;

import androidx.lifecycle.Observer;

import app.executor2.BackgroundExecutor;
import app.locale.MapDataTask;
import model.holder.CounterHolder;
import app.poi2.Trip;
import app.state.ItemState;
import app.travel.util.TravelUtils;

/**
 * Observer that forwards data changes to a {@link DravoLiaBaseFragment}.
 * <p>
 * Each instance is configured with an integer {@code kind} selecting one scenario:
 * </p>
 * <ul>
 *   <li><strong>0, cursor</strong> — passes a newly loaded cursor to the fragment.</li>
 *   <li><strong>1, item state</strong> — refreshes the adapter when a non-null value arrives.</li>
 *   <li><strong>2, counter</strong> — value 1 refreshes the adapter and starts a background task;
 *       value 2 starts a {@link MapDataTask}.</li>
 *   <li><strong>other, trip</strong> — stores the trip on the fragment and, for the first one,
 *       dispatches a {@link MapDataTask}.</li>
 * </ul>
 */
public final class FragmentDataObserver implements Observer<Object> {
    public final int kind;
    public final DravoLiaBaseFragment fragment;

    /**
     * @param fragment the fragment whose data is being updated
     * @param kind    one of the scenario constants described in the class Javadoc
     */
    public FragmentDataObserver(DravoLiaBaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        // The kind decides how the incoming value is cast, so a value of another type throws
        // ClassCastException.
        switch (kind) {
            case 0: { // cursor
                Cursor cursor = (Cursor) o;
                DravoLiaBaseFragment fragment = this.fragment;
                // The cursor is forwarded even when null; only a detached or unavailable fragment
                // drops it.
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    fragment.onCursorLoaded(cursor);
                }
                break;
            }
            case 1: { // item state
                ItemState itemState = (ItemState) o;
                DravoLiaBaseFragment fragment = this.fragment;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // A null item state means nothing changed, so the adapter is left alone.
                    if (itemState != null) {
                        fragment.refreshAdapter();
                    }
                }
                break;
            }
            case 2: { // counter
                CounterHolder counterHolder = (CounterHolder) o;
                DravoLiaBaseFragment fragment = this.fragment;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    if (counterHolder != null) {
                        int mode = counterHolder.value;
                        // Modes other than 1 and 2 are ignored.
                        if (mode == 1) {
                            fragment.refreshAdapter();
                            // Availability is checked again after refreshAdapter, before queuing
                            // the kind 1 task that computes isFilteredOut for the header colors.
                            DravoLiaBaseFragment fragment2 = this.fragment;
                            if (!TravelUtils.isFragmentUnavailable(fragment2)) {
                                BackgroundExecutor.runOnRender(new FragmentBackgroundTask(fragment2, 1));
                            }
                        } else if (mode == 2) {
                            MapDataTask mapTask = new MapDataTask(fragment, counterHolder, 24);
                            BackgroundExecutor.runOnRender(mapTask);
                        }
                    }
                }
                break;
            }
            default: { // trip
                Trip trip = (Trip) o;
                DravoLiaBaseFragment fragment = this.fragment;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // The map task starts only when no trip was held before; later trips just
                    // replace the field. A null trip leaves mapHelper null, so the next trip
                    // counts as first again.
                    boolean isFirst = fragment.mapHelper == null;
                    fragment.mapHelper = trip;
                    if (isFirst) {
                        MapDataTask mapTask = new MapDataTask(fragment, trip, 26);
                        BackgroundExecutor executor = BackgroundExecutor.getInstance();
                        Handler handler = executor.handler;
                        // Unlike the other cases, this goes through the executor's worker executor
                        // and handler instead of runOnRender.
                        BackgroundExecutor.dispatch(false, false, executor.workerExecutor, handler, mapTask);
                    }
                }
                break;
            }
        }
    }
}
