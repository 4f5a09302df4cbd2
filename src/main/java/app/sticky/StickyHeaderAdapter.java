package app.sticky;

import android.view.ViewGroup;

import androidx.recyclerview.widget.k2_2;

/**
 * Contract the header decorations use to find header positions and ids, and to create and bind
 * header rows.
 */
public interface StickyHeaderAdapter {
	long getHeaderIdAt(int position);
	
	long getStickyHeaderId(int position);

	int getHeaderPositionForItem(int itemPosition);

	k2_2 onCreateHeaderViewHolder(ViewGroup parent);

	void onBindHeaderViewHolder(k2_2 viewHolder, int position);

	boolean isHeaderPosition(int position);

	boolean isEmpty();
	
	boolean hasHeaders();
}
