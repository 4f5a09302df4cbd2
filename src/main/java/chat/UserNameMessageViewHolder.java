/*
 * Text message holder that adds a sender icon and a name line after the text binding, matching
 * UserNameBubbleViewHolder for text rows.
 */
package chat;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;

import app.chat7.ChatEntry;

import app.util5.AppUtils;

public final class UserNameMessageViewHolder extends TextMessageItemViewHolder
{
    public final TextView defaultIconView;
    public final TextView userNameView;

    public UserNameMessageViewHolder(View itemView)
    {
        // No host is available here, so the delete button's SwitchedTask is built with a null
        // host.
        super(itemView, null);
        this.userNameView = itemView.findViewById(R.id.userNameTV);
        this.defaultIconView = itemView.findViewById(R.id.defaultIcon);
    }

    @Override
    public final void setItem(Identifiable identifiable)
    {
        ChatEntry thread = (ChatEntry) identifiable;
        bindMessage(thread);
    }

    @Override
    public final void bindMessage(ChatEntry item)
    {
        super.bindMessage(item);

        // Icon
        if (item.selected)
        {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            defaultIconView.setVisibility(View.INVISIBLE);
        }
        else
        {
            String iconText = item.starred ? "\u023D" : "R";
            defaultIconView.setText(iconText);
            defaultIconView.setVisibility(View.VISIBLE);
        }

        // User Name
        if (item.expanded)
        {
            // The name is hidden for expanded entries and otherwise set from description.
            userNameView.setVisibility(View.GONE);
        }
        else
        {
            AppUtils.setTextOrHide(userNameView, item.description);
        }
    }
}
