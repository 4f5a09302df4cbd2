/*
 * Concrete image bubble that adds nothing to ChatBubbleViewHolder; UserNameBubbleViewHolder
 * extends it.
 */
package chat;

import android.view.View;

import app.chat2.ChatHostHolder;

public class TextBubbleItemViewHolder extends ChatBubbleViewHolder
{
    public TextBubbleItemViewHolder(View itemView, ChatHostHolder adapter)
    {
        super(itemView, adapter);
    }
}
