/*
 * Draws date headers over a journal list. getItemOffsets leaves a gap above the first item and
 * above each entry whose date text differs from the entry before it, plus extra room below the
 * last item. onDrawOver inflates a single header row lazily, sizes it to the list width, and
 * redraws it with each new date just above the row that starts that date. Both methods reach the
 * adapter through the host's target fragment and cast it to JournalAdapter, so they require that
 * adapter type.
 */
package app.sticky;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.journal.adapter.JournalAdapter;
import app.guide.map.MultiTypeHandler;
import app.journal4.JournalFragment;
import app.list.adapter.BaseListAdapter;
import app.journal3.JournalEntry;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

public final class HeaderItemDecoration extends RecyclerView.ItemDecoration {

	public final MultiTypeHandler host;
	public final int headerHeight;
	public final int separatorMargin;
	public View headerView;
	public TextView headerTextView;
	
	public HeaderItemDecoration(final MultiTypeHandler host, final Context context) {
		this.host = host;
		context.getResources().getDimension(R.dimen.journal_entry_header_height);
		// A fixed 70 dp converted to pixels, used as bottom padding after the last item.
		headerHeight = (int) AppUtils.dpToPx(70, context.getResources().getDisplayMetrics());
		separatorMargin = (int) context.getResources().getDimension(R.dimen.fake_separator_margin);
	}

	@Override
	public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		outRect.left = 0;
		outRect.right = 0;
		final int position = parent.getChildAdapterPosition(view);
		final int hH = headerView != null ? headerView.getMeasuredHeight(): 10;
		final RecyclerView.Adapter adapter = ((JournalFragment) host.target).recyclerView.getAdapter();
		if (adapter != null) {
			if (position > 0) {
				final BaseListAdapter journalAdapter = (JournalAdapter) adapter;
				final JournalEntry entry = (JournalEntry) journalAdapter.getItem(position);
				if (entry == null) {
					outRect.top = 0;
				} else {
					final JournalEntry entryAbove = (JournalEntry) journalAdapter.getItem(position - 1);
					if (entryAbove == null) {
						outRect.top = hH - separatorMargin / 2;
					} else {
						final String prevHeaderTitle = entryAbove.dateText;
						// A blank date on the entry above suppresses the gap, and so does an equal
						// date, compared ignoring case. For example, a 60 px header with a
						// separator margin of 16 gives a new date top = 60 - 8 = 52.
						if (AppUtils.isBlank(prevHeaderTitle) || prevHeaderTitle.equalsIgnoreCase(entry.dateText)) {
							outRect.top = 0;
						} else {
							outRect.top = hH - separatorMargin / 2;
						}
					}
				}
			} else {
				// Position 0, and -1 for a view no longer in the adapter, always get the gap.
				outRect.top = hH - separatorMargin / 2;
			}
		} else {
			outRect.top = 0;
		}
		final int lastChildPosition;
		final int size = state.getItemCount();
		// The last-item check uses the layout state's current item count.
		if (size > 0 && position == (lastChildPosition = size - 1)) {
			outRect.bottom = headerHeight;
		} else {
			outRect.bottom = 0;
		}
	}

	@Override
	public final void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
		if (headerView == null) {
			headerView = TravelUtils.inflateView(parent, R.layout.journal_fragment_header_row);
			headerTextView = headerView.findViewById(R.id.separatorLL);
			fixLayoutSize(headerView, parent);
		}
		// Holds the title drawn last, so that neighbouring visible rows with the same date draw
		// the header only once.
		String prevHeaderTitle = "";
		for (int i = 0; i < parent.getChildCount(); ++i) {
			final View view = parent.getChildAt(i);
			final int position = parent.getChildAdapterPosition(view);
			if (position >= 0) {
				final RecyclerView.Adapter adapter = ((JournalFragment) host.target).recyclerView.getAdapter();
				String headerTitle = "";
				if (adapter != null) {
					final JournalEntry entry = (JournalEntry) ((JournalAdapter) adapter).getItem(position);
					if (entry != null) {
						headerTitle = entry.dateText;
					}
				}
				headerTitle = AppUtils.toStringOrEmpty(headerTitle);
				headerTextView.setText(headerTitle);
				if (!prevHeaderTitle.equals(headerTitle)) {
					prevHeaderTitle = headerTitle;
					final View v = headerView;
					c.save();
					// For position 0, max(0, -height) is 0, so the header sits at the canvas top.
					// Otherwise it is placed its own height plus half the separator margin above
					// the row, clamped so it never rises above the list top.
					if (position == 0) {
						c.translate(0f, Math.max(0, -v.getHeight()));
					} else {
						c.translate(0, Math.max(0, view.getTop() - v.getHeight() - separatorMargin / 2));
					}
					v.draw(c);
					c.restore();
				}
			}
		}
	}

	/**
	 * Measures the view at the parent's exact width minus padding, with unbounded height unless
	 * its layout params fix one. It then lays the view out at the origin so that draw() has a
	 * size. The view must already have layout params.
	 */
	private void fixLayoutSize(final View view, final ViewGroup parent) {
		final int widthSpec;
		final int heightSpec;
		widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
		heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
		final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
		final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
		view.measure(childWidthSpec, childHeightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());	
	}
}
