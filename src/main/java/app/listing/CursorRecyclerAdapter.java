/*
 * RecyclerView adapter backed by an Android Cursor, with one optional selected row hidden from the
 * list. swapCursor and changeCursor install a cursor, register the data-set observer and read the
 * "_id" column index. The observer and the dataValid flag keep the count at zero while the data is
 * invalid. selectedPosition, reset on every swap, shortens the count by one and shifts later rows
 * during binding. Subclasses supply bindCursorRow to fill a holder from the positioned cursor.
 */
package app.listing;

import android.database.Cursor;

import android.database.DataSetObserver;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * This flag is false until a cursor is installed or the observer reports a change. It gates
     * every read from the cursor.
     */
    public boolean dataValid;
    /**
     * Index of the "_id" column, or -1 while no cursor is set.
     */
    public int idColumn = -1;
    public Cursor cursor = null;
    public final DataSetObserver observer;
    /**
     * A value of -1 means nothing is hidden; any other value marks the row left out of the list.
     */
    public int selectedPosition = -1;

    public CursorRecyclerAdapter() {
        this.dataValid = false;
        this.observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                dataValid = true;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                dataValid = false;
                notifyDataSetChanged();
            }
        };
        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(this.observer);
        }
    }

    public abstract void bindCursorRow(RecyclerView.ViewHolder holder, Cursor cursor, int position);

    /**
     * Returns the shared cursor itself, moved to position. A later move made for another position
     * changes what the caller sees.
     */
    public final Object getItem(int position) {
        if (this.dataValid && this.cursor != null) {
            this.cursor.moveToPosition(position);
            return this.cursor;
        } else {
            return null;
        }
    }

    public int getItemCount() {
        if (this.dataValid && this.cursor != null) {
            // Example: with 10 rows and a selection, the count is 9.
            return this.cursor.getCount() - (selectedPosition > -1 ? 1 : 0);
        } else {
            return 0;
        }
    }

    public long getItemId(int position) {
        if (this.dataValid && this.cursor != null && this.cursor.moveToPosition(position)) {
            // Item ids come from the "_id" column. A position the cursor cannot move to yields 0.
            return this.cursor.getLong(this.idColumn);
        } else {
            return 0L;
        }
    }

    public final boolean isValidPosition(int pos) {
        // This check also moves the cursor to pos, leaving it positioned for the bind that
        // follows.
        return this.dataValid && this.cursor != null && this.cursor.moveToPosition(pos);
    }

    /** Shows newCursor and closes the cursor it replaces. */
    public void changeCursor(Cursor newCursor) {
        Cursor oldCursor = swapCursor(newCursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    public Cursor swapCursor(Cursor newCursor) {
        // The selection is cleared even when the same cursor is passed in again.
        this.selectedPosition = -1;
        if (newCursor == this.cursor) {
            // Passing the current cursor returns null, so changeCursor never closes the cursor it
            // keeps.
            return null;
        } else {
            Cursor oldCursor = this.cursor;
            if (oldCursor != null && this.observer != null) {
                oldCursor.unregisterDataSetObserver(this.observer);
            }

            this.cursor = newCursor;
            if (newCursor != null) {
                if (this.observer != null) {
                    newCursor.registerDataSetObserver(this.observer);
                }

                // A cursor without an "_id" column throws here, after it has already been stored
                // and registered.
                idColumn = newCursor.getColumnIndexOrThrow("_id");
                dataValid = true;
                notifyDataSetChanged();
            } else {
                idColumn = -1;
                dataValid = false;
                notifyDataSetChanged();
            }

            return oldCursor;
        }
    }

    // While a position is selected, its row is skipped: the selected slot shows the next row
    // and later slots are shifted back by one.
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: with selectedPosition 2, positions 0 and 1 bind rows 0 and 1, position 2 binds
        // row 3, and position 3 binds row 4.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                int pos = position+1;
                if (isValidPosition(pos)) {
                    bindCursorRow(holder, cursor, pos);
                }
            } else if (position < selectedPosition) {
                if (isValidPosition(position)) {
                    bindCursorRow(holder, cursor, position);
                }
            } else if (position > selectedPosition) {
                int pos = position+1;
                if (isValidPosition(pos)) {
                    bindCursorRow(holder, cursor, pos);
                }
            }
        } else if (isValidPosition(position)) {
            bindCursorRow(holder, cursor, position);
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Detaching drops the cursor and unregisters the observer, but does not close the cursor.
        swapCursor(null);
    }

    @Override
    public final void setHasStableIds(boolean hasStableIds) {
        // Stable ids are always enabled, whatever argument is passed.
        super.setHasStableIds(true);
    }

}
