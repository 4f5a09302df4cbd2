/*
 * Adapts cursor rows for a RecyclerView that can append one footer row and takes its sticky header
 * ids from the cursor rows. getItemCount adds one slot when showFooter is set. getItemId and
 * getItemViewType give that last slot fixed footer values. Header ids come from getCursorId after
 * the cursor is moved to the row, and every row is its own header position.
 */
package app.cursor;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import app.sticky.StickyHeaderAdapter;

public abstract class CursorRecyclerAdapter extends app.listing.CursorRecyclerAdapter implements StickyHeaderAdapter {

    public boolean showEmpty;
    public boolean showFooter;
    public int defaultViewType;

    /**
     * rowId is stored as defaultViewType; both footer and empty flags start false.
     */
    public CursorRecyclerAdapter(final int rowId) {
        this.showEmpty = false;
        this.showFooter = false;
        this.defaultViewType = rowId;
    }

    /**
     * Reads the id of the row the cursor is currently on; getHeaderIdAt positions the cursor
     * before calling it.
     */
    public abstract long getCursorId(Cursor cursor);

    @Override
    public long getStickyHeaderId(int position) {
        return getHeaderIdAt(position);
    }

    @Override
    public boolean isHeaderPosition(int position) {
        if ((this.showEmpty && this.showFooter) && position == this.getItemCount() - 1) {
            return false;
        } else {

            return false;
        }
    }

    @Override
    public final int getHeaderPositionForItem(int i) {
        return i;
    }

    /**
     * The header id is the row id
     */
    @Override
    public final long getHeaderIdAt(int position) {
        // The cursor must be non-null. A position the cursor cannot reach gives -1001; with 5 rows
        // and a footer, position 5 fails moveToPosition and returns -1001.
        Cursor cr = this.cursor;
        if (cr.moveToPosition(position)) {
            return this.getCursorId(cr);
        } else {
            return -1001L;
        }
    }

    @Override
    public final int getItemCount() {
        // With 5 cursor rows and showFooter set, this returns 6.
        return super.getItemCount() + (this.showFooter ? 1 : 0);
    }

    @Override
    public final long getItemId(int position) {
        if (this.showFooter && position == this.getItemCount() - 1) {
            return -4004252L;
        } else {
            return super.getItemId(position);
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (this.showFooter && position == this.getItemCount() - 1) {
            return -1003;
        } else {
            return 1001;
        }
    }

    @Override
    public boolean hasHeaders() {
        return true;
    }

    public final boolean isShowingEmpty() {
        return this.showEmpty;
    }

    @Override
    public final boolean isEmpty() {
        // The footer counts, so an empty cursor with showFooter set is not empty.
        return getItemCount() <= 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With neither flag set, binding goes to the superclass; otherwise bindCursorRow receives
        // the raw cursor and the position.
        if (!this.showEmpty && !this.showFooter) {
            super.onBindViewHolder(holder, position);
        } else {
            bindCursorRow(holder, this.cursor, position);
        }
    }


}
