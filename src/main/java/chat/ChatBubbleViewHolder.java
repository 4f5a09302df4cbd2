/*
 * Binds a ChatEntry into a holder whose main view is a ChatBubbleImageView reached through a
 * MultiTypeHandler. The constructor sends image clicks and heart clicks to ChatItemClickListener
 * with the same parent host. bindBubble first calls bindMessage, which stores the entry in item
 * for those listeners. It then attaches an image callback, starts the photo load and fills the
 * heart row. Last, it builds a ShapeAppearanceModel from the entry's unreadCount, its muted flag
 * and the layout direction. Subclasses call super.bindBubble before setting their own views.
 */
package chat;

import android.view.View;
import android.widget.TextView;

import app.util.ContentType;

import com.alivetravel.app.R;
import com.velbevik.view.component.ChatBubbleImageView;
import com.velbevik.view.component.CircleIconTextView;

import app.util3.AppUtils;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import ui.ImageLoader;

import app.guide.map.MultiTypeHandler;

import app.chat7.ChatEntry;

import app.ui.bindings.ConsumeTouchListener;

import app.chat2.ChatHostHolder;

import app.compat.ColorUtils;

public abstract class ChatBubbleViewHolder extends ChatMessageViewHolder
{
    /**
     * Host kind that marks the holder as showing the user's own messages; the same value selects
     * the ConversationListDialog branch in ChatItemClickListener.
     */
    public static final int OWN_TYPE = 0;
    /**
     * Fixed at construction from the host, so one holder never switches between own and peer
     * display; when true, bindBubble always hides the heart row.
     */
    public final boolean isSelf;

    /**
     * Heart background colours, resolved once in the constructor and reused on every bind.
     */
    public final int likedColor;
    public final int unlikedColor;
    public final TextView favCountView;
    public final CircleIconTextView heartIcon;
    public final View heartLayout;

    /**
     * Code here always casts its target to ChatBubbleImageView, so any other view type there ends
     * in a ClassCastException.
     */
    public final MultiTypeHandler imageHolder;

    public ChatBubbleViewHolder(View itemView, final ChatHostHolder parentHolder)
    {
        super(itemView);

        this.isSelf = parentHolder.kind == OWN_TYPE;
        this.imageHolder = new MultiTypeHandler(itemView);

        // Kind 0 makes the listener open the photo viewer for the bound entry.
        ChatItemClickListener itemClickListener = new ChatItemClickListener(this, parentHolder, 0);
        ((ChatBubbleImageView) this.imageHolder.target).setOnClickListener(itemClickListener);

        this.favCountView = itemView.findViewById(R.id.favCountTV);
        this.heartIcon = itemView.findViewById(R.id.heartIconTV);
        this.heartLayout = itemView.findViewById(R.id.heartIconFL);

        ConsumeTouchListener heartBtnTouchListener = new ConsumeTouchListener(6);
        this.heartLayout.setOnTouchListener(heartBtnTouchListener);

        // Any non-zero kind makes the listener send a like update instead of opening the viewer.
        ChatItemClickListener heartBtnListener = new ChatItemClickListener(this, parentHolder, 1);
        this.heartIcon.setOnClickListener(heartBtnListener);

        this.likedColor = ColorUtils.getColor(itemView.getContext(), R.color.guideButtonsRoundBkg);
        this.unlikedColor = ColorUtils.getColor(itemView.getContext(), R.color.ultraLightGreyColor);
    }

    /**
     * Sets every view again on each call because a recycled holder keeps the state of its previous
     * entry; conversationId is used only in the image callback.
     */
    public void bindBubble(ChatEntry thread, String conversationId)
    {
        bindMessage(thread);

        // Reset tag and set image loading callback
        ((ChatBubbleImageView) this.imageHolder.target).setTag(null);
        // With the tag cleared above, a PresignedUrlLoader started for an earlier binding no
        // longer matches in onPostExecute, since expectedTag.equals(null) is false. A late
        // response therefore can't load into this reused view unless the tag is set to that value
        // again.
        ContentType imageCallback = new ContentType(
            thread.sortOrder,
            thread.imageFileName,
            conversationId,
            thread.chatName,
            this.isSelf,
            this.imageHolder
        );
        ((ChatBubbleImageView) this.imageHolder.target).setImageCallBack(imageCallback);

        // Load image
        ChatBubbleImageView imageView = (ChatBubbleImageView) this.imageHolder.target;
        // Starts the load into the same view whose callback was just replaced.
        ImageLoader.loadImageFromItem(thread.photo, imageView);

        // Show heart for peers and when message is not deleted
        if (this.isSelf || thread.deleted)
        {
            this.heartLayout.setVisibility(View.GONE);
        }
        else
        {
            this.heartLayout.setVisibility(View.VISIBLE);
            // Negative counts are clamped, so -3 shows as 0 and 5 shows as 5.
            int count = Math.max(0, thread.getLikesCount());
            this.favCountView.setText(String.valueOf(count));

            // The pinned flag colours the heart as liked.
            if (thread.pinned)
            {
                this.heartIcon.setBackgroundColor(likedColor);
            }
            else
            {
                this.heartIcon.setBackgroundColor(unlikedColor);
            }
        }

        // Determine corner radius behavior
        int corners = thread.unreadCount;
        // unreadCount selects the corner mode (1, 2, 4 or anything else) and muted flips which
        // side gets the corner sizes. muted and rtl cancel each other, so muted in RTL gives the
        // same corners as not muted in LTR.
        boolean muted = thread.muted;

        // Every corner and edge starts square at size 0, so only the corner sizes set below add
        // rounding.
        ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder();
        builder.setTopLeftCorner(new CornerTreatment());
        builder.setTopRightCorner(new CornerTreatment());
        builder.setBottomRightCorner(new CornerTreatment());
        builder.setBottomLeftCorner(new CornerTreatment());
        builder.setTopLeftCornerSize(new AbsoluteCornerSize(0.0F));
        builder.setTopRightCornerSize(new AbsoluteCornerSize(0.0F));
        builder.setBottomRightCornerSize(new AbsoluteCornerSize(0.0F));
        builder.setBottomLeftCornerSize(new AbsoluteCornerSize(0.0F));
        builder.setTopEdge(new EdgeTreatment());
        builder.setRightEdge(new EdgeTreatment());
        builder.setBottomEdge(new EdgeTreatment());
        builder.setLeftEdge(new EdgeTreatment());

        // Which corners are rounded depends on the position in the group, the sender side and the layout direction
        boolean rtl = AppUtils.isRtl(imageView.getContext());
        if (corners == 1)
        {
            // Only this branch sizes every corner; the others round the corners they set.
            builder.setAllCornerSizes(20.0F);
            imageView.setShapeAppearanceModel(builder.build());
        }
        else if (corners == 2)
        {
            // Mode 2 sizes both top corners and one bottom corner: bottom-left when not muted in
            // LTR, bottom-right when not muted in RTL.
            if (!muted)
            {
                if (rtl)
                {
                    // The float overloads set absolute sizes in pixels, so 20 is not scaled by
                    // screen density.
                    builder.setTopRightCornerSize(20.0F);
                    builder.setTopLeftCornerSize(20.0F);
                    builder.setBottomRightCornerSize(20.0F);
                    imageView.setShapeAppearanceModel(builder.build());
                }
                else
                {
                    builder.setTopRightCornerSize(20.0F);
                    builder.setTopLeftCornerSize(20.0F);
                    builder.setBottomLeftCornerSize(20.0F);
                    imageView.setShapeAppearanceModel(builder.build());
                }
            }
            else if (rtl)
            {
                builder.setTopRightCornerSize(20.0F);
                builder.setTopLeftCornerSize(20.0F);
                builder.setBottomLeftCornerSize(20.0F);
                imageView.setShapeAppearanceModel(builder.build());
            }
            else
            {
                builder.setTopRightCornerSize(20.0F);
                builder.setTopLeftCornerSize(20.0F);
                builder.setBottomRightCornerSize(20.0F);
                imageView.setShapeAppearanceModel(builder.build());
            }
        }
        else if (corners == 4)
        {
            // Mode 4 sizes both bottom corners and one top corner: top-left when not muted in LTR,
            // top-right when not muted in RTL.
            if (!muted)
            {
                if (rtl)
                {
                    builder.setTopRightCornerSize(20.0F);
                    builder.setBottomRightCornerSize(20.0F);
                    builder.setBottomLeftCornerSize(20.0F);
                    imageView.setShapeAppearanceModel(builder.build());
                }
                else
                {
                    builder.setTopLeftCornerSize(20.0F);
                    builder.setBottomRightCornerSize(20.0F);
                    builder.setBottomLeftCornerSize(20.0F);
                    imageView.setShapeAppearanceModel(builder.build());
                }
            }
            else if (rtl)
            {
                builder.setTopLeftCornerSize(20.0F);
                builder.setBottomRightCornerSize(20.0F);
                builder.setBottomLeftCornerSize(20.0F);
                imageView.setShapeAppearanceModel(builder.build());
            }
            else
            {
                builder.setTopRightCornerSize(20.0F);
                builder.setBottomRightCornerSize(20.0F);
                builder.setBottomLeftCornerSize(20.0F);
                imageView.setShapeAppearanceModel(builder.build());
            }
        }
        else if (!muted)
        {
            // Any other mode, including 0 or a negative count, sizes one side only. For example,
            // unreadCount 3, not muted, in LTR sets top-left and bottom-left to 20 and leaves the
            // right side square.
            if (rtl)
            {
                builder.setTopRightCornerSize(20.0F);
                builder.setBottomRightCornerSize(20.0F);
                imageView.setShapeAppearanceModel(builder.build());
            }
            else
            {
                builder.setTopLeftCornerSize(20.0F);
                builder.setBottomLeftCornerSize(20.0F);
                imageView.setShapeAppearanceModel(builder.build());
            }
        }
        else if (rtl)
        {
            builder.setTopLeftCornerSize(20.0F);
            builder.setBottomLeftCornerSize(20.0F);
            imageView.setShapeAppearanceModel(builder.build());
        }
        else
        {
            builder.setTopRightCornerSize(20.0F);
            builder.setBottomRightCornerSize(20.0F);
            imageView.setShapeAppearanceModel(builder.build());
        }
    }
}
