/*
 * Receives LiveData updates for a CouponListFragment, with mode choosing the handler. Mode 0 swaps
 * a new cursor into the list adapter and applies any pending scroll; any other mode takes a Trip
 * and queues background work for the fragment's subject.
 */
package app.coupon;

import android.database.Cursor;

import androidx.lifecycle.Observer;

import app.executor2.BackgroundExecutor;
import app.helpers.TaskDispatcher;
import app.poi2.Trip;
import app.travel.util.TravelUtils;

public final class CursorObserver implements Observer {

    public final int mode;
    public final CouponListFragment owner;

    public CursorObserver(CouponListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

	@Override
	public final void onChanged(Object value) {
        switch (mode) {
            case 0:
                Cursor cursor = (Cursor) value;
                CouponListFragment owner = this.owner;
                // Nothing happens once the fragment is unavailable, so a late delivery does not
                // touch the released adapter.
                if (!TravelUtils.isFragmentUnavailable(owner) && !TravelUtils.isFragmentUnavailable(owner)) {
                    owner.cursorCache.swapCursor(cursor);
                    if (cursor != null && !TravelUtils.isFragmentUnavailable(owner) && owner.listView != null) {
                        // A pendingScroll of -1 becomes 0 through Math.max, while 12 scrolls to
                        // row 12. Resetting it means only one delivery applies it. A null cursor
                        // is still swapped in but does not move the list.
                        owner.listView.setSelection(Math.max(owner.pendingScroll, 0));
                        owner.pendingScroll = -1;
                    }
                }
                break;
            default:
                Trip trip = (Trip) value;
                CouponListFragment owner2 = this.owner;
                // Subject ids below 1 skip the work; the task is queued on the IO executor rather
                // than run on the observer's main thread.
                if (!TravelUtils.isFragmentUnavailable(owner2) && owner2.subjectId >= 1) {
                    BackgroundExecutor.runOnIo(new TaskDispatcher(owner2, trip, 14));
                }
        }
	}
}
