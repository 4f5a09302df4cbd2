/*
 * Sets per-item spacing for a RecyclerView and, in one mode, draws thin separator lines; the int
 * mode fixed at construction picks the behaviour. Modes 0 and 2 add bottom space only, with one
 * value for the last adapter item and another for every other item. Mode 1 reserves no space and
 * instead paints a one-pixel line under each non-header child in onDraw. Any other mode gives
 * items left and right gaps. The two int fields are used as sizes, except in mode 1, where they
 * are a colour and a start x.
 */
package app.itinerary;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.sticky.StickyHeader;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Selects the branch in both getItemOffsets and onDraw; only mode 1 draws anything.
     */
    public final int mode;
    public final int leftPadding;
    public final int rightPadding;

    public DividerDecoration(int left, int right, int mode) {
        super();
        this.mode = mode;
        this.leftPadding = left;
        this.rightPadding = right;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        switch (this.mode) {
            case 0:
                super.getItemOffsets(rect, view, recyclerView, state);
                int itemCount = state.getItemCount();
                recyclerView.getClass();
                int position = recyclerView.getChildAdapterPosition(view);
                // itemCount > 0 guards the empty case; with 4 items, position 3 gets leftPadding
                // as its bottom gap and positions 0 to 2 get rightPadding.
                if (itemCount > 0 && position == itemCount - 1) {
                    rect.bottom = this.leftPadding;
                    return;
                } else {
                    rect.bottom = this.rightPadding;
                    return;
                }
            case 1:
                // No space is reserved in this mode, so the line drawn in onDraw sits at the
                // child's bottom edge without a gap.
                rect.bottom = 0;
                rect.top = 0;
                rect.left = 0;
                rect.right = 0;
                return;
            case 2:
                super.getItemOffsets(rect, view, recyclerView, state);
                int itemCount2 = state.getItemCount();
                recyclerView.getClass();
                int position2 = recyclerView.getChildAdapterPosition(view);
                if (itemCount2 > 0 && position2 == itemCount2 - 1) {
                    rect.bottom = this.leftPadding;
                    return;
                } else {
                    rect.bottom = this.rightPadding;
                    return;
                }
            // Horizontal spacing; a view with no adapter position (-1) returns without touching
            // rect.
            default:
                recyclerView.getClass();
                int position3 = recyclerView.getChildAdapterPosition(view);
                if (position3 == -1) {
                    return;
                }
                int itemCount3 = state.getItemCount();
                int right = this.rightPadding;
                int left = this.leftPadding;
                // The first item is tested before the last, so a single-item list gets both left
                // and right padding. With 5 items, position 0 gets left=leftPadding and
                // right=rightPadding, position 4 gets right=leftPadding, and positions 1 to 3 get
                // right=rightPadding only.
                if (position3 == 0) {
                    rect.bottom = 0;
                    rect.left = left;
                    rect.right = right;
                    rect.top = 0;
                    return;
                } else if (itemCount3 > 0 && position3 == itemCount3 - 1) {
                    rect.bottom = 0;
                    rect.left = 0;
                    rect.right = left;
                    rect.top = 0;
                    return;
                } else {
                    rect.bottom = 0;
                    rect.left = 0;
                    rect.right = right;
                    rect.top = 0;
                    return;
                }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        switch (this.mode) {
            case 1:
                int itemCount = state.getItemCount();
                int childCount = recyclerView.getChildCount();
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                // leftPadding is used here as the colour int, not as a distance.
                paint.setColor(this.leftPadding);
                int width = recyclerView.getWidth();
                for (int index = 0; index < childCount; index++) {
                    View child = recyclerView.getChildAt(index);
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);
                    // Header holders are passed over, so no divider is drawn under a sticky
                    // header.
                    if (childViewHolder instanceof StickyHeader) {
                        ((StickyHeader) childViewHolder).getClass();
                    } else {
                        int position = childViewHolder != null ? childViewHolder.getBindingAdapterPosition() : -1;
                        // no divider under the last item
                        if (itemCount <= 0 || position != itemCount - 1) {
                            // A one-pixel-high strip from x = rightPadding to the full width,
                            // starting at the child's bottom edge.
                            canvas.drawRect((float) this.rightPadding, child.getBottom(), width, child.getBottom() + 1, paint);
                        }
                    }
                }
                return;
            default:
                return;
        }
    }
}
