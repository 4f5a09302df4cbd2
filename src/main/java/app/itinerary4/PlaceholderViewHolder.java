/*
 * Bare ViewHolder that wraps a row view and exposes nothing more.
 */
package app.itinerary4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(final View v) {
        super(v);
    }
}
