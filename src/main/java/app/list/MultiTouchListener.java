/*
 * Touch listener whose behavior is chosen by kind. Kind 0 starts a RecyclerView drag for a
 * PoiItemHolder when a finger goes down. Every other kind treats the target as a pair of
 * ToggleButtons; on finger up it forwards the event to an optional listener, flips one button,
 * unchecks the other and consumes the event.
 */
package app.list;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.airport.DistanceUnitClickListener;

import androidx.core.util.Pair;

import visitorder.VisitOrderCallbacks;

public final class MultiTouchListener implements View.OnTouchListener {
    /**
     * 0 starts a drag, 1 toggles the second button, and any other value toggles the first.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public MultiTouchListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                PoiItemHolder holder = (PoiItemHolder) this.target;
                holder.getClass();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ItemTouchHelper touchHelper = ((VisitOrderCallbacks) this.extra).fragment.snapHelper;
                    // startDrag starts the drag only when the item's movement flags allow one and
                    // the item belongs to the helper's RecyclerView.
                    touchHelper.startDrag(holder);
                }
                // Returning false means the event is not consumed, so the touched view still gets
                // its own handling.
                return false;
            case 1:
                Pair list = (Pair) this.target;
                list.getClass();

                // The forwarded listener runs before the buttons change, so it sees their old
                // state. Example: with first checked and second unchecked, finger up leaves second
                // checked and first unchecked.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    DistanceUnitClickListener distanceUnitClickListener = (DistanceUnitClickListener) this.extra;
                    if (distanceUnitClickListener != null) {
                        distanceUnitClickListener.onTouch(view, motionEvent);
                    }

                    ((ToggleButton) list.second).setChecked(!((ToggleButton) list.second).isChecked());
                    ((ToggleButton) list.first).setChecked(false);
                    return true;
                } else {
                    // Down and move events pass through unconsumed.
                    return false;
                }
        }
        // Reached for any kind other than 0 and 1; it mirrors kind 1 with the roles swapped,
        // flipping the first button and unchecking the second.
        Pair list = (Pair) this.target;
        list.getClass();

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            DistanceUnitClickListener distanceUnitClickListener = (DistanceUnitClickListener) this.extra;
            if (distanceUnitClickListener != null) {
                distanceUnitClickListener.onTouch(view, motionEvent);
            }

            ((ToggleButton) list.first).setChecked(!((ToggleButton) list.first).isChecked());
            ((ToggleButton) list.second).setChecked(false);
            return true;
        } else {
            return false;
        }
    }
}
