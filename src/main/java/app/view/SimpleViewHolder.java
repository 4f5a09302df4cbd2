package app.view;

import android.view.View;

import holder.TypedViewHolder;

/**
 * View holder built on {@link TypedViewHolder} from a view and an int code.
 */
public final class SimpleViewHolder extends TypedViewHolder {

    /**
     * Constructor
     */
    public SimpleViewHolder(View itemView,int adapterPosition) {
        // Passes both arguments to TypedViewHolder unchanged.
        super(itemView,adapterPosition);
    }

}
