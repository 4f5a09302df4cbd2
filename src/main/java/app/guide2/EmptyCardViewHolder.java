package app.guide2;

import android.view.View;

/**
 * Card row with no content of its own.
 */
public final class EmptyCardViewHolder extends CardViewHolder {
    /**
     * Only the base card background and margin apply, through applyCardStyle.
     */
    public EmptyCardViewHolder(View itemView) {
        super(itemView);
    }

}
