/*
 * Holds a separator row's text view and its empty-header view, each looked up by id once in the
 * constructor.
 */
package app.itinerary.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

public final class SeparatorViewHolder extends RecyclerView.ViewHolder {
   public final TextView separatorText;
   public final View emptyHeaderView;

   public SeparatorViewHolder(View itemView) {
      super(itemView);
      this.emptyHeaderView = itemView.findViewById(R.id.emptyHeaderIV);
      this.separatorText = itemView.findViewById(R.id.separatorLL);
   }
}
