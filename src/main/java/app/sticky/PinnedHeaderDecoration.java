/*
 * Pins the header of the topmost visible section over a RecyclerView whose adapter implements
 * StickyHeaderAdapter. If the top row is a header, that row is used. Otherwise a header view
 * cached by sticky id is used, and on a miss one is built from the nearest header position above.
 * Built views are kept in the AccountHolder's sparse array, and the pinned view is pushed up by
 * the next visible header of another section, with offset applied.
 */
package app.sticky;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.collection.LongSparseArray;
import app.holder.AccountHolder;

public final class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {
	
	/**
	 * Header views are built through this holder's adapter, while the checks in onDrawOver read
	 * the RecyclerView's own adapter.
	 */
	public final AccountHolder headerCache;
	/**
	 * Added to the next header's top before it is compared with the pinned height. For example,
	 * offset 10 with a next header at top 40 and a 48 px pinned header gives 50, so there is no
	 * shift yet.
	 */
	public final float offset;
	public final int key;

	public PinnedHeaderDecoration(final StickyHeaderAdapter adapter, final float offset, final int key) {
		headerCache = new AccountHolder(adapter);
		this.offset = offset;
		this.key = key;
	}
	
	/**
	 * Equality depends on key alone; the adapter and offset are ignored.
	 */
	@Override
	public final boolean equals(final Object obj) {
		if ((obj instanceof PinnedHeaderDecoration)) {
			return ((PinnedHeaderDecoration) obj).key == this.key;
		}
		return false;
	}

	@Override
	public final void onDrawOver(final Canvas canvas, final RecyclerView child, final RecyclerView.State state) {
		final RecyclerView.Adapter adapter = child.getAdapter();
		if (adapter == null || adapter.getItemCount() < 1 || !(adapter instanceof StickyHeaderAdapter) || !((StickyHeaderAdapter) adapter).hasHeaders()) {
			return;
		}
		final StickyHeaderAdapter headerAdapter = (StickyHeaderAdapter) adapter;
		final View topChild = child.getChildAt(0);
		final int topChildPosition = child.getChildAdapterPosition(topChild);
		View headerView;
		final int headerId;
		if (!((StickyHeaderAdapter) adapter).isHeaderPosition(topChildPosition)) {
			if (((StickyHeaderAdapter) adapter).isEmpty()) {
				return;
			}
			// Lookup uses getStickyHeaderId narrowed to int, but builds are stored under
			// getHeaderIdAt of the header position, so a hit needs both ids to agree.
			headerId = (int) ((StickyHeaderAdapter) adapter).getStickyHeaderId(topChildPosition);
			final AccountHolder holder = headerCache;
			final LongSparseArray cache = holder.views;
			headerView = (View) cache.get(headerId);
			if (headerView == null) {
				// Walk back from the top item to the nearest header position.
				int step = 0;
				int headerPosition;
				StickyHeaderAdapter source;
				// step goes 0, -1, -2 and so on, stopping at a header position or at position 0.
				// For example, top item 5 with a header at 3 gives headerPosition 3.
				while (true) {
					headerPosition = topChildPosition + step;
					source = holder.adapter;
					if (source.isHeaderPosition(headerPosition) || headerPosition - 1 < 0) {
						break;
					}
					step--;
				}
				if (!source.isEmpty()) {
					final long headerKey = source.getHeaderIdAt(headerPosition);
					// An id of -1 leaves headerView null, so nothing is drawn below.
					if (headerKey != -1L) {
						final View cached = (View) cache.get(headerKey);
						if (cached == null) {
							if (!source.isEmpty()) {
								final RecyclerView.ViewHolder viewHolder = source.onCreateHeaderViewHolder(child);
								source.onBindHeaderViewHolder(viewHolder, headerPosition);
								headerView = viewHolder.itemView;
								if (headerView.getLayoutParams() == null) {
									// MATCH_PARENT width, WRAP_CONTENT height.
									headerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
								}
								final int widthSpec = View.MeasureSpec.makeMeasureSpec(child.getWidth(), View.MeasureSpec.EXACTLY);
								final int heightSpec = View.MeasureSpec.makeMeasureSpec(child.getHeight(), View.MeasureSpec.UNSPECIFIED);
								final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, child.getPaddingLeft() + child.getPaddingRight(), headerView.getLayoutParams().width);
								final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, child.getPaddingTop() + child.getPaddingBottom(), headerView.getLayoutParams().height);
								headerView.measure(childWidthSpec, childHeightSpec);
								headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
								cache.put(headerKey, headerView);
							}
						} else {
							headerView = cached;
						}
					}
				}
			}
		} else {
			// When the top row is a header, that row is drawn itself, and its id comes from
			// getHeaderIdAt.
			headerId = (int) ((StickyHeaderAdapter) adapter).getHeaderIdAt(topChildPosition);
			headerView = topChild;
		}
		if (!((StickyHeaderAdapter) adapter).isEmpty() && headerView != null) {
			final int saveCount = canvas.save();
			for (int i = 1; i < child.getChildCount() && !((StickyHeaderAdapter) adapter).isEmpty(); ++i) {
				final View listItem = child.getChildAt(i);
				final int position = child.getChildAdapterPosition(listItem);
				// A later row counts as the next header only if it is a header position and its
				// section's header id differs from the pinned id.
				if (headerAdapter.isHeaderPosition(position) && headerId != headerAdapter.getHeaderIdAt(headerAdapter.getHeaderPositionForItem(position))) {
					final float nextHeaderViewTop;
					// Once the shifted top reaches 0 or above the list, the incoming header row is
					// drawn and the pinned one is skipped.
					if ((nextHeaderViewTop = listItem.getTop() + offset) <= 0.0f) {
						listItem.draw(canvas);
						canvas.restoreToCount(saveCount);
						return;
					}
					final float currentHeaderHeight = (float) headerView.getHeight();
					if (nextHeaderViewTop <= currentHeaderHeight) {
						canvas.translate(0.0f, nextHeaderViewTop - currentHeaderHeight);
					}
					break;
				}
			}
			if (headerAdapter.isEmpty()) return;
			headerView.draw(canvas);
			canvas.restoreToCount(saveCount);
			return;
		}
	}
}
