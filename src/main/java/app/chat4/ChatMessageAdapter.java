/*
 * Turns chat entries into one of eight row kinds, then builds and binds the matching holder.
 * getItemViewType decides in a fixed order. A null entry gives -1, a hidden one the welcome header
 * and an archived one the chat header. Otherwise the entry is split into sender or receiver by
 * comparing currentUserId with its parsed creatorID, into picture or text by type 1, and text into
 * small or normal by length. createViewHolder inflates a layout per kind, with wallLayout
 * switching only the receiver layouts. onBindViewHolder recomputes the kind to choose how to bind,
 * and onViewRecycled collapses bubble images.
 */
package app.chat4;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.ChatBubbleImageView;

import app.list.adapter.BaseListAdapter;
import app.chat2.ChatHostHolder;
import app.chat7.ChatEntry;
import app.recycler2.ItemViewHolder;
import app.subject.ListItemViewHolder;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import chat.ChatBubbleViewHolder;
import chat.SyncBubbleViewHolder;
import chat.TextBubbleItemViewHolder;
import chat.TextMessageItemViewHolder;
import chat.TextMessageViewHolder;
import chat.UserNameBubbleViewHolder;
import chat.UserNameMessageViewHolder;

public final class ChatMessageAdapter extends BaseListAdapter {

    /**
     * The eight ids only need to differ from each other; getItemViewType returns them, and both
     * createViewHolder and onBindViewHolder branch on the same values.
     */
    private static final int TYPE_RECEIVER_TEXT = 10011001;
    private static final int TYPE_RECEIVER_PICTURE = 10011002;
    private static final int TYPE_SENDER_TEXT = 10011003;
    private static final int TYPE_SENDER_PICTURE = 10011004;
    private static final int TYPE_CHAT_HEADER = 10011005;
    private static final int TYPE_RECEIVER_TEXT_SMALL = 10011006;
    private static final int TYPE_SENDER_TEXT_SMALL = 10011007;
    private static final int TYPE_WELCOME_HEADER = 10011008;

    /**
     * Only a positive id can mark an entry as sent by this user; with zero or a negative id every
     * message is laid out as received.
     */
    public final int currentUserId;

    /**
     * Passed to bindBubble for both picture kinds.
     */
    public final String currentUserName;

    /**
     * Selects the wall variants for received pictures and received text; sent messages use the
     * same layouts either way.
     */
    public final boolean wallLayout;

    public ChatMessageAdapter(int currentUserId, String currentUserName, boolean wallLayout, ChatHostHolder listener) {
        super(listener);
        this.currentUserId = currentUserId;
        this.currentUserName = currentUserName;
        this.wallLayout = wallLayout;
    }

    @Override
    public final int getItemViewType(int position) {
        final ChatEntry item = (ChatEntry) getItem(position);
        // -1 matches no named kind, so createViewHolder falls through to its last branch and
        // inflates the normal sender text layout.
        if (item == null) return -1;
        // Checked before archived, so an entry flagged both ways is shown as the welcome header.
        if (item.hidden) return TYPE_WELCOME_HEADER;
        if (item.archived) return TYPE_CHAT_HEADER;

        // message type 1 is a picture message
        if (!(currentUserId > 0 && currentUserId == AppUtils.parseIntObject(item.creatorID)))
            return item.getType() == 1
                    ? TYPE_RECEIVER_PICTURE
                    : (!item.selected && item.subtitle.length() + 3 >= item.getText().length() ? TYPE_RECEIVER_TEXT_SMALL : TYPE_RECEIVER_TEXT);
        // Reached only when currentUserId is positive and equals the parsed creatorID, so from
        // here on the entry is the user's own.
        if (item.getType() == 1)
            return TYPE_SENDER_PICTURE;
        // Unselected text is compact when the subtitle length plus 3 reaches the text length.
        // Subtitle 10 and text 12 give 13 >= 12, so the small layout; text 14 gives the normal
        // one. Selected entries always use the normal layout, and receivers follow the same rule.
        return (!item.selected && item.subtitle.length() + 3 >= item.getText().length() ? TYPE_SENDER_TEXT_SMALL : TYPE_SENDER_TEXT);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object extra) {
        final ItemViewHolder holder;
        // extra goes to the bubble holders and to the sender text holders; receiver text holders
        // get null or no listener.
        final ChatHostHolder itemListener = (ChatHostHolder) extra;
        if (viewType == TYPE_WELCOME_HEADER) {
            // Both header kinds use ListItemViewHolder and differ only in layout.
            holder = new ListItemViewHolder(TravelUtils.inflateView(parent, R.layout.chat_welcome_header_message_item), 5);
        } else if (viewType == TYPE_CHAT_HEADER) {
            holder = new ListItemViewHolder(TravelUtils.inflateView(parent, R.layout.chat_header_message_item), 5);
        } else if (viewType == TYPE_RECEIVER_PICTURE) {
            if (wallLayout) {
                holder = new UserNameBubbleViewHolder(TravelUtils.inflateView(parent, R.layout.chat_message_item_receiver_wall_picture), itemListener);
            } else {
                holder = new TextBubbleItemViewHolder(TravelUtils.inflateView(parent, R.layout.chat_message_item_receiver_picture), itemListener);
            }
        } else if (viewType == TYPE_RECEIVER_TEXT || viewType == TYPE_RECEIVER_TEXT_SMALL) {
            if (wallLayout) {
                holder = new UserNameMessageViewHolder(TravelUtils.inflateView(parent, viewType == TYPE_RECEIVER_TEXT_SMALL ? R.layout.chat_message_item_receiver_wall_small : R.layout.chat_message_item_receiver_wall));
            } else {
                holder = new TextMessageItemViewHolder(TravelUtils.inflateView(parent, viewType == TYPE_RECEIVER_TEXT_SMALL ? R.layout.chat_message_item_receiver_small : R.layout.chat_message_item_receiver), null);
            }
        } else if (viewType == TYPE_SENDER_PICTURE) {
            // Sent pictures ignore wallLayout.
            holder = new SyncBubbleViewHolder(TravelUtils.inflateView(parent, R.layout.chat_message_item_sender_picture), itemListener);
        } else {
            // Covers sender text, small sender text and the -1 kind returned for a null entry.
            final int layout;
            if (viewType == TYPE_SENDER_TEXT_SMALL) {
                layout = R.layout.chat_message_item_sender_small;
            } else {
                layout = R.layout.chat_message_item_sender;
            }
            holder = new TextMessageViewHolder(TravelUtils.inflateView(parent, layout), itemListener);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The kind is recomputed from the position with the same rules, and each branch below must
        // agree with the holder class createViewHolder made for that kind.
        final int itemType = getItemViewType(position);
        // Header and text kinds are bound through setItem; the picture kinds below need the user
        // name and go through bindBubble instead.
        if (itemType == TYPE_CHAT_HEADER || itemType == TYPE_WELCOME_HEADER) {
            itemHolder.setItem((ChatEntry) getItem(position));
        } else if (itemType == TYPE_RECEIVER_TEXT_SMALL
                || itemType == TYPE_RECEIVER_TEXT
                || itemType == TYPE_SENDER_TEXT_SMALL || itemType == TYPE_SENDER_TEXT) {
            itemHolder.setItem((ChatEntry) getItem(position));
        } else if (itemType == TYPE_SENDER_PICTURE) {
            ((SyncBubbleViewHolder) itemHolder).bindBubble((ChatEntry) getItem(position), currentUserName);
        } else if (itemType == TYPE_RECEIVER_PICTURE) {
            ((TextBubbleItemViewHolder) itemHolder).bindBubble((ChatEntry) getItem(position), currentUserName);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The base adapter's recycle handling runs first for every holder.
        super.onViewRecycled(itemHolder);
        if (itemHolder instanceof ChatBubbleViewHolder) {
            final ChatBubbleViewHolder bubbleHolder = (ChatBubbleViewHolder) itemHolder;
            // Bubbles of deleted entries keep their image bounds; every other bubble image is laid
            // out to zero size before reuse.
            if (((ChatEntry) bubbleHolder.item).deleted) return;
            ((ChatBubbleImageView) bubbleHolder.imageHolder.target).layout(0, 0, 0, 0);
        }
    }
}
