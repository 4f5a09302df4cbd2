/*
 * Holds a row with a description, tags, other users and a creator avatar, built on the shared
 * DescriptionHolder. Unlike ClickableItemViewHolder it extends RecyclerView.ViewHolder directly
 * and sets no click listener. loadTask and selectedIndex are mutable fields the constructor leaves
 * unset.
 */
package app.itinerary.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.google.android.flexbox.FlexboxLayout;

import app.itinerary.ItineraryActions;
import app.media.CreatorInfoView;

import java.util.concurrent.Future;

public final class TaggedItemViewHolder extends RecyclerView.ViewHolder {
   public final View contentLayout;
   public final DescriptionHolder descriptionHolder;
   public final CreatorInfoView avatarView;
   public final FlexboxLayout otherUserLayout;
   public final FlexboxLayout tagLayout;
   public Future loadTask;
   public int selectedIndex;
   public final ItineraryActions presenter;

   public TaggedItemViewHolder(View itemView, ItineraryActions presenter) {
      super(itemView);
      this.presenter = presenter;
      this.descriptionHolder = new DescriptionHolder(itemView);
      this.tagLayout = itemView.findViewById(R.id.tagFL);
      this.contentLayout = itemView.findViewById(R.id.contentLayoutLL);
      this.otherUserLayout = itemView.findViewById(R.id.otherUserFL);
      this.avatarView = new CreatorInfoView(itemView, 1);
   }
}
