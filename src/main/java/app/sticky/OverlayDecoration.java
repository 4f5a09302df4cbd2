/*
 * One decoration with two behaviours, chosen by which constructor ran; mode, helper and data hold
 * different types in each. In sticky-header mode, helper is the DravoLiaAdapter and data is a
 * SessionHolder cache. The header for the top visible row is built once per header id and is
 * pushed up as the next header scrolls in. In keyline mode, helper is a Paint and data is a list
 * of KeylineMark drawn as lines across the carousel. That list starts empty and unmodifiable, so
 * nothing is drawn until data is replaced.
 */
package app.sticky;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.browser.DravoLiaAdapter;
import carousel.KeylineMark;
import androidx.collection.LongSparseArray;
import androidx.core.graphics.ColorUtils;
import app.holder.SessionHolder;

/**
 * The constructor picks one of two modes: a cached sticky header for a DravoLiaAdapter, or
 * keylines drawn over a carousel.
 */
@SuppressWarnings({"rawtypes", "rawTypes", "unchecked"})
public final class OverlayDecoration extends RecyclerView.ItemDecoration {

	private static final int TYPE_1 = 0;
	private static final int TYPE_2 = 1;
	
	public final int mode; 
	// Non-final and public. In keyline mode, drawKeylines casts it to a List of KeylineMark, so
	// anything assigned must have that type.
	public Object data;
	public final Object helper;
	
	public OverlayDecoration(final DravoLiaAdapter session) {
		super();
		mode = TYPE_1;
		helper = session;
		data = new SessionHolder(session);
	}
	
	public OverlayDecoration() {
		super();
		mode = TYPE_2;
		helper = new Paint();
		data = Collections.unmodifiableList(new ArrayList<KeylineMark>());
		((Paint) helper).setStrokeWidth(5.0f);
		((Paint) helper).setColor(-65281);
	}

	@Override
	public final void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
		switch (mode) {
		case TYPE_1: {
			drawStickyHeader(c, parent);
			break;
		}
		case TYPE_2: {
			drawKeylines(c, parent, state);
			break;
		}
		}
	}

	private void drawStickyHeader(final Canvas c, final RecyclerView parent) {
		final RecyclerView.Adapter adapter = parent.getAdapter();
		// Draws only when the RecyclerView's adapter implements StickyHeaderAdapter and reports
		// headers. The header ids themselves come from the DravoLiaAdapter passed to the
		// constructor, not from that adapter.
		if (adapter == null || adapter.getItemCount() < 1 || !(adapter instanceof StickyHeaderAdapter) || !((StickyHeaderAdapter) adapter).hasHeaders()) {
			return;
		}
		final DravoLiaAdapter session = (DravoLiaAdapter) helper;
		if (session.isEmpty()) {
			return;
		}
		final View topChild = parent.getChildAt(0);
		final int topChildPosition = parent.getChildAdapterPosition(topChild);
		final int headerId = (int) session.getHeaderIdAt(topChildPosition);
		View currentHeader = topChild;
		// When the top row is a header row itself, that real row is drawn as the pinned header.
		// Otherwise the view cached under its id is used, or built on a miss.
		if (!session.isHeaderPosition(topChildPosition)) {
			final long key = headerId;
			final SessionHolder holder = (SessionHolder) data;
			final LongSparseArray cache = holder.views;
			currentHeader = (View) cache.get(key);
			if (currentHeader == null) {
				// Create, bind and lay out the header view once, then keep it cached by header id.
				final StickyHeaderAdapter headerAdapter = holder.adapter;
				// The header is created by the SessionHolder's adapter and bound to the top row's
				// position.
				final RecyclerView.ViewHolder viewHolder = headerAdapter.onCreateHeaderViewHolder(parent);
				headerAdapter.onBindHeaderViewHolder(viewHolder, topChildPosition);
				currentHeader = viewHolder.itemView;
				if (currentHeader.getLayoutParams() == null) {
					// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
					currentHeader.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
				}
				final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
				final int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
				final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), currentHeader.getLayoutParams().width);
				final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), currentHeader.getLayoutParams().height);
				currentHeader.measure(childWidthSpec, childHeightSpec);
				currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
				cache.put(key, currentHeader);
			}
		}
		// Scans visible rows other than the first for the next header with a different id.
		final int saveCount = c.save();
		for (int i = 1; i < parent.getChildCount(); ++i) {
			final View child = parent.getChildAt(i);
			final int childPos = parent.getChildAdapterPosition(child);
			if (session.isHeaderPosition(childPos) && headerId != session.getHeaderIdAt(childPos)) {
				final int childChildTop;
				// Once the next header has reached or passed the list top, that row is drawn in
				// place of the current header, and drawing stops.
				if ((childChildTop = child.getTop()) <= 0) {
					child.draw(c);
					c.restoreToCount(saveCount);
					return;
				}
				final int currentHeaderHeight = currentHeader.getHeight();
				// Push-up: for a 48 px header with the next header at top 30, the canvas moves by
				// 30 - 48 = -18, so the current header's bottom meets the incoming header.
				if (childChildTop <= currentHeaderHeight) {
					c.translate(0f, childChildTop - currentHeaderHeight);
				}
				// Only the first visible header with a different id is considered.
				break;
			}
		}
		currentHeader.draw(c);
		// Restoring to the saved count undoes the translation for anything drawn afterwards.
		c.restoreToCount(saveCount);
	}
	
	private void drawKeylines(final Canvas canvas, final RecyclerView child, final RecyclerView.State state) {
		final Paint linePaint = (Paint) helper;
		// This dimension overrides the constructor's stroke width on every draw.
		linePaint.setStrokeWidth(child.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
		for (final KeylineMark keyline : (List<KeylineMark>) data) {
			// mask is the blend ratio: 0 keeps the first colour, 1 gives the second, and values
			// between mix the two.
			linePaint.setColor(ColorUtils.blendARGB(-65281, -16776961, keyline.mask));
			// A horizontal carousel gets a vertical line at the keyline's x, between the top and
			// bottom padding. A vertical carousel gets a horizontal line at its y, between the
			// left and right padding. Either way, the layout manager must be a
			// CarouselLayoutManager.
			if (((CarouselLayoutManager) child.getLayoutManager()).isHorizontal()) {
				float start = ((CarouselLayoutManager) child.getLayoutManager()).getPaddingTop();
				float end = ((CarouselLayoutManager) child.getLayoutManager()).getHeight() - ((CarouselLayoutManager) child.getLayoutManager()).getPaddingBottom();
				canvas.drawLine(keyline.location, start, keyline.location, end, linePaint);
			} else {
				float start = ((CarouselLayoutManager) child.getLayoutManager()).getPaddingLeft();
				float end = ((CarouselLayoutManager) child.getLayoutManager()).getWidth() - ((CarouselLayoutManager) child.getLayoutManager()).getPaddingRight();
				canvas.drawLine(start, keyline.location, end, keyline.location, linePaint);
			}
		}
	}
	
}
