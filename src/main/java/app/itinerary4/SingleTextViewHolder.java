/*
 * ViewHolder whose whole row view must itself be a TextView, because the constructor casts the
 * root view.
 */
package app.itinerary4;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
public final class SingleTextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public SingleTextViewHolder(final View v) {
        super(v);
        textView = (TextView) v;
    }
}
