/*
 * Concrete text message holder that adds nothing to its parent; UserNameMessageViewHolder extends
 * it.
 */
package chat;

import android.view.View;

import app.chat2.ChatHostHolder;

public class TextMessageItemViewHolder extends TextMessageViewHolder
{
    public TextMessageItemViewHolder(View itemView, ChatHostHolder holder)
    {
        super(itemView, holder);
    }
}
