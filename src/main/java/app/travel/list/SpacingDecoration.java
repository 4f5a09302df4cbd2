/*
 * Sets RecyclerView item offsets by a mode chosen at construction: mode 0 and any unknown mode
 * give every item right spacing only, mode 1 gives the first item top spacing and every item but
 * the last bottom spacing, and mode 2 gives right spacing to every item except the last.
 */
package app.travel.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Selects the branch in getItemOffsets; values other than 1 and 2 act like 0.
     */
    public final int mode;
    /**
     * Offset in pixels applied on the side chosen by mode.
     */
    public final int spacing;

    public SpacingDecoration(int spacing, int mode) {
        this.mode = mode;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        switch (this.mode) {
            case 0:
                rect.bottom = 0;
                rect.top = 0;
                rect.right = this.spacing;
                rect.left = 0;
                return;
            case 1:
                // Dereferences recyclerView so a null one throws NullPointerException here.
                recyclerView.getClass();
                int itemPosition = recyclerView.getChildAdapterPosition(view);
                // A position of -1 means the view has no adapter position, and rect is then left
                // as given.
                if (itemPosition != -1) {
                    int i = this.spacing;
                    // With 3 items and a spacing of 12, position 0 gets top 12 and bottom 12,
                    // position 1 bottom 12, and position 2 bottom 0; top is only written for
                    // position 0.
                    if (itemPosition == 0) {
                        rect.top = i;
                    }
                    if (itemPosition == state.getItemCount() - 1) {
                        rect.bottom = 0;
                    } else {
                        rect.bottom = i;
                    }
                    rect.right = 0;
                    rect.left = 0;
                    return;
                }
                return;
            case 2:
                recyclerView.getClass();
                int adapterPosition = recyclerView.getChildAdapterPosition(view);
                if (adapterPosition != -1) {
                    int itemCount = state.getItemCount();
                    rect.top = 0;
                    rect.bottom = 0;
                    rect.left = 0;
                    // With 4 items, positions 0 to 2 get right spacing and position 3 gets 0; a
                    // count of 0 or less gives spacing to all.
                    if (itemCount <= 0 || adapterPosition != itemCount - 1) {
                        rect.right = this.spacing;
                        return;
                    } else {
                        rect.right = 0;
                        return;
                    }
                } else {
                    return;
                }
            default:
                rect.bottom = 0;
                rect.top = 0;
                rect.right = this.spacing;
                rect.left = 0;
                return;
        }
    }
}
