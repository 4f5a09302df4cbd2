/*
 * Computes per-item offsets from the adapter's column count, which is read once at construction,
 * together with its header positions and its showFooter flag. When a cell's layout params come
 * from GridLayoutManager, its span index and size are read from them; otherwise both are derived
 * from the item's position.
 */
package app.sticky;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.DravoLiaAdapter;

/**
 * Spacing for DravoLiaAdapter lists: bottom space after the last item in single-span mode, and
 * quarter spacing around grid cells.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	public final int spanCount;
	public final int spacing;
	public final DravoLiaAdapter spanLayout;

	public GridSpacingDecoration(final int spacing, final DravoLiaAdapter spanLayout) {
		super();
		this.spanLayout = spanLayout;
		this.spacing = spacing;
		// The span count is read once here, so later changes to the adapter's column count (defaultViewType) are not
		// seen.
		this.spanCount = spanLayout.defaultViewType;
	}

	@Override
	public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
		
		final GridSpacingDecoration decoration = this;
		final DravoLiaAdapter spanLayout = decoration.spanLayout;
		final int spanCount = decoration.spanCount;
		final int spacing = decoration.spacing;
		
		final int itemPosition = parent.getChildAdapterPosition(view);
		
		// A span count of 0 or 1 means single-span mode: only the final adapter position gets
		// bottom = spacing, and every other item gets 0.
		if (spanCount <= 1) {
			final RecyclerView.Adapter adapter = parent.getAdapter();
			if (adapter != null && adapter.getItemCount() > 0 && itemPosition == adapter.getItemCount() - 1) {
				outRect.bottom = spacing;
			} else {
				outRect.bottom = 0;
			}
			return;
		}
		
		// Header positions return early and keep whatever offsets outRect already holds.
		if (spanLayout.isHeaderPosition(itemPosition)) {
			return;
		}

		int spanIndex;
		int spanSize;
		
		final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
		if (lp instanceof GridLayoutManager.LayoutParams) {
			final GridLayoutManager.LayoutParams sglp = (GridLayoutManager.LayoutParams) lp;
			spanIndex = sglp.getSpanIndex();
			spanSize = sglp.getSpanSize();
		} else {
			// Without grid params, each item counts as one column wide, and its column is its
			// position modulo spanCount; for example, position 7 with 3 spans is column 1.
			spanSize = 1;
			spanIndex = itemPosition % spanCount;
		}
		
		// For items spanning every column, showFooter decides the outcome: when it is false they
		// get no offset, and when it is true they get spacing on the left and right.
		final boolean fullSpan = spanLayout.showFooter;
		
		if (spanSize >= 1 && spanIndex >= 0) {
			if (spanSize == spanCount) {
				if (!fullSpan) {
					return;
				}
				outRect.left = spacing;
				outRect.right = spacing;
			} else {
				
				outRect.bottom = 0;
				
				if (spanCount < 2) {
					if (itemPosition == 0) {
						outRect.top = 0;
					} else {
						outRect.left = spacing;
						outRect.right = spacing;
					}
				} else {
					// For example, a spacing of 20 gives 5 px on all four sides. Integer division
					// rounds down, so any spacing below 4 gives 0.
					final int s = spacing / 4;
					outRect.bottom = s;
					if (itemPosition < spanCount) {
						outRect.top = s;
						outRect.left = s;
						outRect.right = s; 
					} else {
						outRect.left = s;
						outRect.right = s;
						outRect.top = s;
					}
				}
			}
		}
	}
}
