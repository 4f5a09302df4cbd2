package chatbinding;

import com.velbevik.view.component.ChatBubbleImageView;

/**
 * Views of a chat message row that shows a picture.
 */
public final class ChatItemBinding {
    public ChatBubbleImageView bubble;
}
