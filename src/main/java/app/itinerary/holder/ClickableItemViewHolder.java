/*
 * Base for rows with a description text: the constructor builds a DescriptionHolder and sends
 * description clicks to ItemClickListener action 0, with the row type as its itemId and the
 * presenter as listener.
 */
package app.itinerary.holder;

import android.view.View;

import app.itinerary.ItineraryActions;

import java.util.concurrent.Future;

public abstract class ClickableItemViewHolder extends ItemViewHolderBase {
   public Future loadTask;
   public final DescriptionHolder descriptionHolder;
   public int pendingIndex;
   public final ItineraryActions presenter;

   public ClickableItemViewHolder(View itemView, int type, ItineraryActions presenter) {
      super(itemView);
      this.presenter = presenter;
      this.descriptionHolder = new DescriptionHolder(itemView);
      ItemClickListener listener = new ItemClickListener(this, type, presenter, 0);
      this.descriptionHolder.descriptionText.setOnClickListener(listener);
   }
}
