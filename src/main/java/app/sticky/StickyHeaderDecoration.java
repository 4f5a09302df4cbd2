/*
 * Draws a section header over the top of a RecyclerView whose adapter is a StickyHeaderAdapter,
 * pushing it up as the next section's header scrolls in. onDrawOver takes the first visible
 * child's section, reuses or builds a header view for it through headerCache, then scans the
 * remaining children for the next header to decide the offset. Header views built here are
 * measured and laid out by hand because they are never attached to the list.
 */
package app.sticky;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Header views keyed by header id, so a section's header is built and bound once and reused on
     * later frames.
     */
    public final HeaderCacheHolder headerCache = new HeaderCacheHolder(this);

    /**
     * Returns null for a missing or empty adapter, for one that is not a StickyHeaderAdapter, or
     * when it reports no headers; onDrawOver then draws nothing.
     */
    public static StickyHeaderAdapter findStickyAdapter(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null || adapter.getItemCount() < 1) {
            return null;
        }
        if (adapter instanceof StickyHeaderAdapter) {
            StickyHeaderAdapter stickyAdapter = (StickyHeaderAdapter) adapter;
            if (stickyAdapter.hasHeaders()) {
                return stickyAdapter;
            }
            return null;
        }
        return null;
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView rv, RecyclerView.State state) {
        StickyHeaderAdapter stickyAdapter = findStickyAdapter(rv);
        if (stickyAdapter == null) {
            return;
        }
        // When the first visible child is itself a header row, that child view is drawn as the
        // sticky header.
        View child = rv.getChildAt(0);
        int firstItemPos = rv.getChildAdapterPosition(child);
        int stickyHeaderId = -1;
        View stickyHeaderView = child;
        if (stickyAdapter.isHeaderPosition(firstItemPos)) {
            stickyHeaderId = (int) stickyAdapter.getHeaderIdAt(firstItemPos);
        } else {
            stickyHeaderId = (int) stickyAdapter.getStickyHeaderId(firstItemPos);
            HeaderCacheHolder headerCache = this.headerCache;
            StickyHeaderAdapter stickyAdapter2 = findStickyAdapter(rv);
            stickyHeaderView = null;
            if (stickyAdapter2 != null) {
                // Looked up first by the item's sticky header id; on a miss, the header position
                // is found and the cache is checked again under that position's header id.
                View cachedHeader = (View) headerCache.viewCache.get(stickyHeaderId);
                if (cachedHeader == null) {
                    // walk back to the nearest header position, stopping at position 0
                    int offset = 0;
                    int headerPos;
                    while (true) {
                        headerPos = firstItemPos + offset;
                        // For example, first item 7 with headers at 0 and 5 tries 7, 6, then 5 and
                        // uses 5; with no header before it, the walk ends at 0.
                        if (stickyAdapter2.isHeaderPosition(headerPos) || headerPos - 1 < 0) {
                            break;
                        }
                        offset--;
                    }
                    long headerId = stickyAdapter2.getHeaderIdAt(headerPos);
                    cachedHeader = (View) headerCache.viewCache.get(headerId);
                    if (cachedHeader == null) {
                        StickyHeaderAdapter stickyAdapter3 = findStickyAdapter(rv);
                        if (stickyAdapter3 != null) {
                            // The holder's view is created and bound outside the list, so it needs
                            // its own measure and layout before it can be drawn.
                            RecyclerView.ViewHolder viewHolder = stickyAdapter3.onCreateHeaderViewHolder(rv);
                            if (viewHolder != null) {
                                stickyAdapter3.onBindHeaderViewHolder(viewHolder, headerPos);
                                stickyHeaderView = viewHolder.itemView;
                                if (stickyHeaderView.getLayoutParams() == null) {
                                    // Default params: match parent width, wrap content height.
                                    stickyHeaderView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                                }
                                // EXACTLY mode pins the width to the list's width, and UNSPECIFIED
                                // lets the header take its natural height; getChildMeasureSpec
                                // subtracts the list padding.
                                int widthSpec = View.MeasureSpec.makeMeasureSpec(rv.getWidth(), 1073741824);
                                int heightSpec = View.MeasureSpec.makeMeasureSpec(rv.getHeight(), 0);
                                stickyHeaderView.measure(ViewGroup.getChildMeasureSpec(widthSpec, rv.getPaddingLeft() + rv.getPaddingRight(), stickyHeaderView.getLayoutParams().width), ViewGroup.getChildMeasureSpec(heightSpec, rv.getPaddingTop() + rv.getPaddingBottom(), stickyHeaderView.getLayoutParams().height));
                                stickyHeaderView.layout(0, 0, stickyHeaderView.getMeasuredWidth(), stickyHeaderView.getMeasuredHeight());
                            }
                        }
                        headerCache.viewCache.put(headerId, stickyHeaderView);
                        cachedHeader = stickyHeaderView;
                    }
                }
                stickyHeaderView = cachedHeader;
            }
        }
        final int saveCount = canvas.save();
        // Starts at 1 because child 0 is the row under the sticky header; the scan stops at the
        // first header row from a different section.
        for (int index = 1; index < rv.getChildCount(); index++) {
            View nextChild = rv.getChildAt(index);
            int position = rv.getChildAdapterPosition(nextChild);
            if (stickyAdapter.isHeaderPosition(position) && stickyHeaderId != stickyAdapter.getHeaderIdAt(stickyAdapter.getHeaderPositionForItem(position))) {
                float translation = nextChild.getTop() + 0;
                // Once that next header reaches the top, it is drawn in place of the sticky header
                // and the method returns.
                if (translation <= 0.0f) {
                    nextChild.draw(canvas);
                    canvas.restoreToCount(saveCount);
                    return;
                }
                // While the next header overlaps the sticky one, the canvas shifts up by the
                // overlap. For example, header height 48 and next top 30 translate by -18, so the
                // sticky header's bottom meets the next header.
                if (translation <= ((float) stickyHeaderView.getHeight())) {
                    canvas.translate(0.0f, translation - ((float) stickyHeaderView.getHeight()));
                }
                break;
            }
        }
        stickyHeaderView.draw(canvas);
        // Restoring to saveCount undoes the translation before the next drawing pass.
        canvas.restoreToCount(saveCount);
    }
}
