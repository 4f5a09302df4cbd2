/*
 * Image bubble that adds a sender icon and a name line, set after the base binding.
 */
package chat;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.chat7.ChatEntry;

import app.chat2.ChatHostHolder;

import app.util5.AppUtils;

public final class UserNameBubbleViewHolder extends TextBubbleItemViewHolder
{
    public final TextView defaultIconView;
    public final TextView userNameView;

    public UserNameBubbleViewHolder(View itemView, ChatHostHolder adapter)
    {
        super(itemView, adapter);
        this.userNameView = itemView.findViewById(R.id.userNameTV);
        this.defaultIconView = itemView.findViewById(R.id.defaultIcon);
    }

    @Override
    public final void bindBubble(ChatEntry item, String conversationId)
    {
        super.bindBubble(item, conversationId);

        // Icon
        if (item.selected)
        {
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            defaultIconView.setVisibility(View.INVISIBLE);
        }
        else
        {
            // starred picks between two fixed glyphs.
            String iconText = item.starred ? "\u023D" : "R";
            defaultIconView.setText(iconText);
            defaultIconView.setVisibility(View.VISIBLE);
        }

        // User Name
        if (item.expanded)
        {
            // An expanded entry hides the name whatever its description.
            userNameView.setVisibility(View.GONE);
        }
        else
        {
            AppUtils.setTextOrHide(userNameView, item.description);
        }
    }
}
