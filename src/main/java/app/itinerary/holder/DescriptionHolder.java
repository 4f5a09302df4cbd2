/*
 * Wraps the descriptionTV view; the View constructor lifts the line limit and clears the ellipsis
 * so the whole text shows, while the empty constructor leaves descriptionText null.
 */
package app.itinerary.holder;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

public final class DescriptionHolder {
   public TextView descriptionText;

   public DescriptionHolder(View itemView) {
      TextView descriptionView = itemView.findViewById(R.id.descriptionTV);
      this.descriptionText = descriptionView;
      descriptionView.setMaxLines(Integer.MAX_VALUE);
      descriptionView.setEllipsize(null);
   }

   public DescriptionHolder() {
   }
}
