/*
 * ItemTouchHelper callback that lets expense rows be swiped left and queues the swiped expense for
 * removal. While a row moves, it paints a destructive-coloured background and a clear icon in the
 * space the row uncovers. On a swipe, the item is added to the adapter's selectedItems and its row
 * is rebound. A removal runnable is then posted on the adapter's refreshHandler to run two seconds
 * later and is stored in pendingRunnables under that item. Items already in selectedItems can
 * neither be swiped nor queued again. Drawing resources are loaded on the first draw.
 */
package app.expense2;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.expense.Expense;
import app.expense.list.ExpenseListAdapter;
import app.map.base.DispatchRunnable;
import app.compat.ColorUtils;

import com.alivetravel.app.R;

import java.util.ArrayList;

public final class SwipeDeleteCallback extends ItemTouchHelper.Callback {

    public ColorDrawable background;
    public boolean initialized;
    public Drawable icon;
    public int iconMargin;

    public final ExpenseListDialog fragment;

    public SwipeDeleteCallback(ExpenseListDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getBindingAdapterPosition();
        ExpenseListAdapter adapter = (ExpenseListAdapter) recyclerView.getAdapter();
        adapter.getClass();

        Expense item = adapter.getItem(position);
        // Items already waiting for removal can't be swiped again
        int swipeFlags = adapter.selectedItems.contains(item) ? 0 : 4;

        // Equivalent to makeMovementFlags(0, swipeFlags): the direction bits go in the idle byte
        // and, shifted 8 bits, in the swipe byte. With 4 (LEFT) the result is 4 | 1024 = 1028;
        // with 0 the row cannot be swiped.
        return swipeFlags | swipeFlags << 8;
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;

        // A holder with no binding position draws nothing, and super.onChildDraw is skipped as
        // well.
        if (viewHolder.getBindingAdapterPosition() == -1) return;
        int swipeDistance;

        // The colour, icon and margin need a context, so they are loaded once on the first draw
        // and reused after that.
        if (!initialized) {
            Fragment fragment = this.fragment;
            background = new ColorDrawable(ColorUtils.getColor(fragment.getContext(), R.color.buttonDestructiveColor));

            icon = ColorUtils.getDrawable(fragment.getContext(), R.drawable.ic_clear_24dp);

            if (icon != null) {
                // As a colour int, -1 is opaque white, so SRC_ATOP tints the icon white.
                int color = -1;
                PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
                icon.setColorFilter(color, mode);
            }
            Resources resources = fragment.getResources();
            int dimenId = R.dimen.ic_clear_margin;
            iconMargin = (int) resources.getDimension(dimenId);

            initialized = true;
        }
        swipeDistance = (int) dX;

        // dX is negative while swiping left, so right + dX is the left edge of the uncovered
        // strip. For example, a row with right edge 1080 swiped by dX -300 paints from 780 to
        // 1080.
        int right = itemView.getRight() + swipeDistance;
        int top = itemView.getTop();

        // Red background revealed behind the swiped item
        background.setBounds(right, top, itemView.getRight(), itemView.getBottom());
        background.draw(c);

        View view = itemView;
        int itemHeight = view.getBottom() - itemView.getTop();

        int intrinsicWidth = icon.getIntrinsicWidth();
        int intrinsicHeight = icon.getIntrinsicWidth();
        // The icon stays iconMargin from the row's right edge and is centred vertically in the
        // row, whatever the swipe distance.
        int iconLeft = view.getRight() - iconMargin - intrinsicWidth;
        int iconRight = view.getRight() - iconMargin;
        int iconTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
        int iconBottom = iconTop + intrinsicHeight;

        icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

        icon.draw(c);

        // super.onChildDraw applies the row's translation by dX.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // getMovementFlags grants no drag directions, so moves are always refused.
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getBindingAdapterPosition();
        RecyclerView rv = fragment.recyclerView;
        ExpenseListAdapter adapter = (ExpenseListAdapter) rv.getAdapter();
        adapter.getClass();

        Expense expenseItem = adapter.getItem(position);
        ArrayList selectedItems = adapter.selectedItems;

        // A second swipe on an item that is still selected returns here, so it never gets a second
        // pending runnable.
        if (selectedItems.contains(expenseItem)) return;

        selectedItems.add(expenseItem);
        // Rebinds the row now that its item is in selectedItems.
        adapter.notifyItemChanged(position);

        // Removal runs after a short delay so the user can still undo it
        DispatchRunnable pendingRemovalRunnable = new DispatchRunnable(adapter, expenseItem, 17);

        // The delay is 2000 milliseconds. The runnable is also kept under its item so it can be
        // found and removed from the handler before it fires.
        adapter.refreshHandler.postDelayed(pendingRemovalRunnable, 2000L);
        adapter.pendingRunnables.put(expenseItem, pendingRemovalRunnable);
    }
}
