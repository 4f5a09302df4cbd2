/*
 * Adds vertical spacing between list rows, with layoutMode choosing how the first and last rows
 * are treated and an option to skip sticky header rows. Left and right offsets are always zero.
 */
package app.sticky;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public final boolean skipHeaders;
    public final int itemGap;
    public final int lastItemGap;
    public final int layoutMode;

    public ItemOffsetDecoration(boolean skipHeaders, int layoutMode, int lastItemGap, int itemGap) {
        this.skipHeaders = skipHeaders;
        this.layoutMode = layoutMode;
        this.itemGap = itemGap;
        this.lastItemGap = lastItemGap;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // -1 is RecyclerView.NO_POSITION, returned when the view has no adapter position; such
        // views get no offsets.
        if (itemPosition == -1) {
            return;
        }
        if (skipHeaders) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Header rows are skipped only when skipHeaders is on and the adapter implements
            // StickyHeaderAdapter.
            if (adapter instanceof StickyHeaderAdapter) {
                StickyHeaderAdapter headerAdapter = (StickyHeaderAdapter) adapter;
                if (headerAdapter.isHeaderPosition(itemPosition)) {
                    return;
                }
            }
        }
        int gap = itemGap;
        // For the last row, modes 5 and 6 get no bottom gap and modes 33 to 35 get lastItemGap;
        // every other row gets itemGap. For example, mode 34 with 10 items and lastItemGap 24
        // gives row 9 a bottom of 24.
        if ((5 == layoutMode || 6 == layoutMode) && itemPosition == state.getItemCount() - 1) {
            outRect.bottom = 0;
        } else if ((33 == layoutMode || 35 == layoutMode || 34 == layoutMode) && itemPosition == state.getItemCount() - 1) {
            outRect.bottom = lastItemGap;
        } else {
            outRect.bottom = gap;
        }
        outRect.left = 0;
        outRect.right = 0;
        // Only row 0 can get a top gap, and only in modes other than 3, 4, 5, 6, 33 and 34; for
        // example, mode 35 gives row 0 top = itemGap.
        if (itemPosition != 0 || 3 == layoutMode || 4 == layoutMode || 5 == layoutMode || 6 == layoutMode || 33 == layoutMode || 34 == layoutMode) {
            outRect.top = 0;
        } else {
            outRect.top = gap;
        }
    }
}
