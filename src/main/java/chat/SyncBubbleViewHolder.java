/*
 * Image bubble that adds an upload-state icon and a delete button, both shown only for muted
 * entries: the icon when the entry is not deleted, the button when it is. Its bindBubble runs the
 * base binding first and then sets these two views.
 */
package chat;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import app.bridge.TaskHolder;

import app.chat7.ChatEntry;

import app.chat2.ChatHostHolder;

import app.compat.ColorUtils;

public final class SyncBubbleViewHolder extends ChatBubbleViewHolder
{
    public final TextView syncIconView;
    public final WaitingButton deleteButton;

    public final int activeColor;
    public final int inactiveColor;

    public SyncBubbleViewHolder(View itemView, ChatHostHolder parentHolder)
    {
        super(itemView, parentHolder);

        this.syncIconView = itemView.findViewById(R.id.iconSyncTV);
        this.deleteButton = itemView.findViewById(R.id.deleteWaitingBtn);
        this.deleteButton.setWaitingTask(new TaskHolder(this, parentHolder, false, 21));

        this.activeColor = ColorUtils.getColor(itemView.getContext(), R.color.mainColor);
        this.inactiveColor = ColorUtils.getColor(itemView.getContext(), R.color.ultraLightGreyColor);
    }

    @Override
    public final void bindBubble(ChatEntry item, String conversationId)
    {
        super.bindBubble(item, conversationId);

        // Sync icon
        if (!item.muted || item.deleted)
        {
            syncIconView.setVisibility(View.GONE);
        }
        else
        {
            syncIconView.setVisibility(View.VISIBLE);
            // Only uploaded == 1 gets the active colour; 0, 2 or any other value shows the
            // inactive one.
            syncIconView.setTextColor(item.uploaded == 1L ? activeColor : inactiveColor);
        }

        // Delete button visibility
        if (deleteButton != null)
        {
            // For an unmuted entry, both the icon and this button stay gone.
            deleteButton.setVisibility(item.muted && item.deleted ? View.VISIBLE : View.GONE);
        }
    }
}
