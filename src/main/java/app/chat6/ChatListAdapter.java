/*
 * Turns a list of NamedUserProfile items into four kinds of row and reports muted users as sticky
 * headers. getItemViewType picks a type from the item's flags, and createViewHolder inflates the
 * matching layout and holder for that type. The header methods rely only on the muted flag, so a
 * muted user is reported as a header whatever its view type. Header ids are the user's id. Rows
 * whose item is null or not muted report RecyclerView.NO_ID.
 */
package app.chat6;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat7.NamedUserProfile;
import app.list.adapter.BoundListAdapter;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.sticky.StickyHeaderAdapter;
import app.subject.ListItemViewHolder;
import app.travel.holder.TripItemViewHolder;
import app.travel.util.TravelUtils;
import app.ui.widget.TripItemView;
import app.util5.AppUtils;

import com.alivetravel.app.R;

public final class ChatListAdapter extends BoundListAdapter implements StickyHeaderAdapter {

    @Override
    public final long getStickyHeaderId(int position) {
        // A muted user starts a header keyed by the user's id; a null item or an unmuted user
        // gives NO_ID.
        NamedUserProfile user = (NamedUserProfile) getItem(position);
        if (user != null && user.muted) {
            return user.getId();
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public final boolean isHeaderPosition(int position) {
        // Uses the same muted test as the header ids, so every position reported here also has a
        // real header id.
        NamedUserProfile user = (NamedUserProfile) getItem(position);
        return user != null && user.muted;
    }

    @Override
    public final int getHeaderPositionForItem(int itemPosition) {
        // Each item is its own header position, so the header for position 5 is looked up at
        // position 5.
        return itemPosition;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header views are built exactly like type 0 rows in createViewHolder: the same layout and
        // the same holder construction.
        View itemView = TravelUtils.inflateView(parent, R.layout.chat_header_view_holder);
        return new ListItemViewHolder(itemView, 9);
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setItem((NamedUserProfile) getItem(position));
    }

    @Override
    public final long getHeaderIdAt(int position) {
        // Same rule as getStickyHeaderId, so both header-id lookups always agree for a position.
        NamedUserProfile item = (NamedUserProfile) getItem(position);
        if (item != null && item.muted) {
            return item.getId();
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public final int getItemViewType(int position) {
        // Flags are tested in the order active, muted, online, so an item that is both active and
        // muted gets 3, not 0. Null items and items with none of the three flags get 2.
        NamedUserProfile item = (NamedUserProfile) getItem(position);
        if (item != null) {
            if (item.active) return 3;
            if (item.muted) return 0;
            if (item.online) return 1;
        }
        return 2;
    }

    @Override
    public final boolean hasHeaders() {
        return true;
    }

    @Override
    public final boolean isEmpty() {
        // Emptiness is judged from the async differ's current list.
        return AppUtils.isEmptyList(asyncDiffer.getCurrentList());
    }

    public ChatListAdapter(Object itemClickListener) {
        super(itemClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object listener) {
        ItemViewHolder holder;
        // The listener passed in through BoundListAdapter is cast to ItemCallback and given only
        // to the type 1 and type 2 holders. Types 3 and 0 are built without it.
        ItemCallback callback = (ItemCallback) listener;

        if (viewType == 3) {
            // Offline banner shown above the thread list
            View itemView = TravelUtils.inflateView(parent, R.layout.chat_header_message_item);
            TripItemView fullSpan = new TripItemView(itemView);
            TextView titleTextView = itemView.findViewById(R.id.list_header_title);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(R.string.You_are_not_connected_to_the_Internet);
            holder = fullSpan;

        } else if (viewType == 0){
            // Type 0 rows, for muted users, share the header layout used by
            // onCreateHeaderViewHolder.
            View itemView = TravelUtils.inflateView(parent, R.layout.chat_header_view_holder);
            holder = new ListItemViewHolder(itemView, 9);

        } else if (viewType == 1){
            // Type 1 rows, for online users, use the group-thread layout.
            View itemView = TravelUtils.inflateView(parent, R.layout.chat_group_thread_items);
            holder = new ListItemViewHolder(10, itemView, callback);

        } else {
            // Type 2, and any other type value, falls through to the plain thread row.
            View itemView = TravelUtils.inflateView(parent, R.layout.chat_thread_view_holder);
            holder = new TripItemViewHolder(1, itemView, callback);
        }
        return holder;
    }
}
