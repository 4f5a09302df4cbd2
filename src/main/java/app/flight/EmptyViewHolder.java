/*
 * Wraps an item view as a RecyclerView holder with no view fields.
 */
package app.flight;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {

  public EmptyViewHolder(View itemView) {
    super(itemView);
  }
}
