/*
 * Base holder for chat rows: setItem casts the list item to ChatEntry, and bindMessage stores it
 * in item and fills the date line; subclasses extend bindMessage after calling super.
 */
package chat;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.recycler2.ItemViewHolder;

import app.list.adapter.Identifiable;

import app.chat7.ChatEntry;

import app.util5.AppUtils;

public abstract class ChatMessageViewHolder extends ItemViewHolder
{
    public final TextView dateView;

    public ChatMessageViewHolder(final View itemView)
    {
        super(itemView);
        this.dateView = itemView.findViewById(R.id.dateMsg);
    }

    @Override
    public void setItem(Identifiable identifiable)
    {
        ChatEntry thread = (ChatEntry) identifiable;
        bindMessage(thread);
    }

    public void bindMessage(ChatEntry thread)
    {
        // Other code reads this back, such as ChatItemClickListener, which casts it to ChatEntry
        // on click.
        this.item = thread;

        // A selected entry hides the date whatever its subtitle.
        if (thread.selected)
        {
            this.dateView.setVisibility(View.GONE);
        }
        else
        {
            AppUtils.setTextOrHide(this.dateView, thread.subtitle);
        }
    }
}
