/*
 * Adds long-press drag reordering to the visit-order list and writes each move straight to the
 * visit data. onMoved either swaps the order and period of two visits, or moves a visit into
 * another period, either appending it or inserting it first after shifting the rest.
 * onSelectedChanged tints the dragged row, and clearView restores its background and reschedules
 * the fragment's TaskDispatcher 27 through BackgroundExecutor. The owner adapter's viewArg must be
 * a VisitOrderCallbacks whose fragment holds the itinerary and loadFuture. Swipes do nothing.
 */
package app.visitorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.list.adapter.BaseListAdapter;

import app.list.BaseItemHolder;
import app.list.PoiItemHolder;

import app.poi2.Trip;
import app.poi2.TripVisits;

import app.util3.AppUtils;

import app.database.TravelDatabase;

import app.executor2.BackgroundExecutor;

import app.guide.TaskDispatcher;

import visitorder.VisitOrderCallbacks;
import visitorder.VisitOrderFragment;

public final class VisitOrderTouchCallback extends ItemTouchHelper.Callback {
    public final MixedListAdapter owner;

    public VisitOrderTouchCallback(MixedListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        BaseListAdapter adapter = owner;
        ((PoiItemHolder) viewHolder).contentLayout.setBackgroundResource(R.drawable.guide_html_bkg_row_items_with_selection);
        VisitOrderFragment fragment = ((VisitOrderCallbacks) adapter.viewArg).fragment;
        // ItemTouchHelper calls clearView once the drag ends, so this reschedules once per gesture
        // rather than once per step.
        fragment.loadFuture = BackgroundExecutor.reschedule(new TaskDispatcher(fragment, 27), fragment.loadFuture);
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Equals makeMovementFlags(UP | DOWN, 0), or 0x30003: up and down set in the drag byte and
        // in the idle byte, with no swipe directions.
        return 196611;
    }

    // Every move is accepted; onMoved then writes it to the database.
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPosition, RecyclerView.ViewHolder target, int toPosition, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPosition, target, toPosition, x, y);
        Context context = recyclerView.getContext();
        BaseItemHolder sourceHolder = (BaseItemHolder) viewHolder;
        BaseItemHolder targetHolder = (BaseItemHolder) target;
        int sourcePosition = viewHolder.getBindingAdapterPosition();
        int targetPosition = target.getBindingAdapterPosition();
        Trip itinerary = ((VisitOrderCallbacks) owner.viewArg).fragment.itinerary;
        int currentDay = itinerary.currentDayNumber;
        int sourceType = sourceHolder.dayPeriod;
        int targetType = targetHolder.dayPeriod;
        int sourceOrder = sourceHolder.dayOrder;
        int targetOrder = targetHolder.dayOrder;
        int sourceId = sourceHolder.id;
        int targetId = targetHolder.id;
        TravelDatabase database = TravelDatabase.getInstance(context);
        // When both ids are 0 or more, each visit takes the other's order and period. If the
        // orders tie, for example both 3, the source gets 4 and the target gets 3, so they stay
        // distinct.
        if (sourceId > -1 && targetId > -1) {
            if (sourceOrder == targetOrder) {
                targetOrder += 1;
            }

            int pid = itinerary.id;
            TripVisits.updateVisitOrder(sourceId, targetOrder, currentDay, targetType, pid, database);
            TripVisits.updateVisitOrder(targetId, sourceOrder, currentDay, sourceType, pid, database);
        } else if (sourceId > -1 && targetId < -1) {
            int updateTargetType;
            resolvePeriod:
            {
                // When the periods match and the orders differ, the period before the source's
                // period is looked up. When nothing is found, sourceType is below 1 or the query
                // throws, sourceType is kept. In every other case the target's period is used.
                if (sourceType == targetType && sourceOrder != targetOrder) {
                    if (sourceType >= 1) {
                        // Period type that precedes the source period in the selected guide's configuration
                        try (Cursor cursor = database.rawQuery(" SELECT ZPERIODTYPECONFITEM.ZPERIODTYPE FROM ZPERIODTYPECONFITEM LEFT JOIN zguide ON zguide.zperiodtypeconf=ZPERIODTYPECONFITEM.zperiodtypeconf WHERE  zguide.zisselected=1 AND ZPERIODTYPECONFITEM.zposition=(  SELECT ZPERIODTYPECONFITEM.zposition  FROM ZPERIODTYPECONFITEM  WHERE  zguide.zperiodtypeconf=ZPERIODTYPECONFITEM.zperiodtypeconf  AND ZPERIODTYPECONFITEM.ZPERIODTYPE="
                                + sourceType + ")-1", null)) {
                            if (cursor != null && cursor.moveToNext()) {
                                updateTargetType = cursor.getInt(0);
                                // Leaves the labelled block, skipping the fallback assignment
                                // below.
                                break resolvePeriod;
                            }
                        } catch (Throwable ignored) {

                        }
                    }
                    updateTargetType = sourceType;
                } else {
                    updateTargetType = targetType;
                }
            }

            boolean hasOrderInItemsInTargetPeriod = TripVisits.hasVisitInPeriod(sourceId, currentDay, updateTargetType, itinerary.id, database);
            // The visit is moved only when hasVisitInPeriod reports false.
            if (!hasOrderInItemsInTargetPeriod) {
                int pid = itinerary.id;
                // Dragging upward appends the visit after the period's last order; for example,
                // last order 4 makes the source 5.
                if (targetPosition < sourcePosition) {
                    int maxOrder = TripVisits.getLastOrderInPeriod(currentDay, updateTargetType, pid, database);
                    TripVisits.updateVisitPeriodAndOrder(sourceId, maxOrder + 1, currentDay, updateTargetType, sourceType, pid, database);
                } else {
                    // Otherwise every visit in the period moves down one order and gets a fresh
                    // ZUPDATEDAT, and the source then takes order 1 at the front.
                    try (Cursor cursor = TripVisits.queryVisitsByPeriod(currentDay, updateTargetType, pid, database)) {
                        if (cursor != null) {
                            cursor.moveToPosition(-1);
                            long millis = env.AppEnv.now();
                            ContentValues cv = new ContentValues();

                            while (cursor.moveToNext()) {
                                // Column 1 is the current order and column 0 the primary key; cv
                                // is cleared after each row so values never carry over.
                                cv.put("zorderinperiod", cursor.getInt(1) + 1);
                                cv.put("ZUPDATEDAT", millis);
                                database.update("zvisit", "z_pk=" + cursor.getInt(0), cv, null);
                                cv.clear();
                            }
                        }
                    } catch (Throwable ignored) {

                    }
                    TripVisits.updateVisitPeriodAndOrder(sourceId, 1, currentDay, updateTargetType, sourceType, pid, database);
                }
            }
        }

    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any state other than 0, the idle state, means a drag has begun; clearView puts the
        // normal background back.
        if (actionState != 0) {
            PoiItemHolder holder = (PoiItemHolder) viewHolder;
            holder.contentLayout.setBackgroundColor(holder.disabledColor);
        }

    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
