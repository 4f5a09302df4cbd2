package app.itinerary4;

import android.view.View;

import androidx.recyclerview.widget.k2_2;

public final class PlaceholderViewHolder extends k2_2 {
    /**
     * Has nothing to bind; the row view is its only state.
     */
    public PlaceholderViewHolder(final View v) {
        super(v);
    }
}
