/*
 * The contract the header decorations rely on: header ids and positions for each adapter position,
 * creation and binding of header view holders, and checks for empty and has-headers.
 */
package app.sticky;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter {
	long getHeaderIdAt(int position);
	
	long getStickyHeaderId(int position);

	int getHeaderPositionForItem(int itemPosition);

	RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

	void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position);

	boolean isHeaderPosition(int position);

	boolean isEmpty();
	
	boolean hasHeaders();
}
