/*
 * Handles the two click targets of a ChatBubbleViewHolder, chosen by kind, and reads the bound
 * ChatEntry back from the holder's item at click time. The host's kind then picks the screen: host
 * kind 0 is a ConversationListDialog, and any other value is a ConversationDialog whose fields
 * supply the ids. A bubble click passes the tag to removeFragment, then opens a full-screen dialog
 * fragment with the tapped entry's chatName as the selection and a copy of the adapter's current
 * list. A like click forwards the entry's pinned flag to ChatThread2.
 */
package chat;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import java.util.ArrayList;

import app.util5.AppUtils;

import app.dialog2.CallbackDialog;

import app.gallery.GalleryHostActivity;

import app.chat3.ConversationDialog;

import app.photo.PhotoFragmentFactory;

import app.chat2.ConversationListDialog;

import app.chat2.ChatHostHolder;

import app.chat7.ChatEntry;

import app.chat.ChatThread2;

public final class ChatItemClickListener implements View.OnClickListener
{
    /**
     * 0 for the image, any other value for the heart; ChatBubbleViewHolder passes 0 and 1.
     */
    public final int kind;
    public final ChatHostHolder item;
    public final ChatBubbleViewHolder holder;

    public ChatItemClickListener(final ChatBubbleViewHolder holder, final ChatHostHolder item, final int kind)
    {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
                onBubbleClick();
                break;

            default:
                onLikeClick();
        }
    }

    private void onLikeClick()
    {
        // holder.item must already hold the ChatEntry stored by bindMessage when a click arrives.
        final ChatEntry thread = (ChatEntry) holder.item;
        ChatHostHolder adapter = this.item;
        switch (adapter.kind)
        {
            // Host kind 0 is the own-messages host, where bindBubble hides the heart, so no like
            // update is sent.
            case 0:
                break;

            default:
                final ConversationDialog dialog2 = (ConversationDialog) adapter.target;
                // pinned is the flag bindBubble shows as the liked colour; it is passed as is,
                // together with the dialog's threadId and userType.
                ChatThread2.updateLikesCount(thread.pinned, dialog2.threadId, thread.chatName, dialog2.userType);
        }
    }

    private void onBubbleClick()
    {
        ChatEntry thread = (ChatEntry) this.holder.item;
        ChatHostHolder holder = this.item;
        switch (holder.kind)
        {
            case 0:
                ConversationListDialog dialog1 = (ConversationListDialog) holder.target;
                int currentUserId = dialog1.currentUserId;
                int groupId = dialog1.groupId;
                String chatName = thread.chatName;
                // Copied into an ArrayList because putParcelableArrayList needs one; the copy also
                // holds the list as it is at click time.
                ArrayList messages1 = new ArrayList<>(dialog1.adapter.asyncDiffer.getCurrentList());
                FragmentManager fragmentManager1 = dialog1.getChildFragmentManager();
                // The same class string is used as the show tag below, so removeFragment is given
                // the tag the previous viewer was shown under.
                String tag1 = GalleryHostActivity.class.toString();

                // Remove the existing dialog if it exists
                CallbackDialog.removeFragment(fragmentManager1, tag1);

                // Create and show the dialog
                GalleryHostActivity photoFragment1 = new GalleryHostActivity();
                photoFragment1.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Mtrip_Dialog_FullScreen_translucent_status_and_navigation_bar);
                Bundle args1 = new Bundle();
                args1.putString("current_selection", chatName);
                args1.putInt("userId", currentUserId);
                args1.putInt("groupId", groupId);
                args1.putParcelableArrayList("KY_DATA", messages1);
                photoFragment1.setArguments(args1);
                photoFragment1.show(fragmentManager1, GalleryHostActivity.class.toString());
                break;

            default:
                ConversationDialog dialog2 = (ConversationDialog) holder.target;
                // The list host supplies user and group ids, while this host supplies a travelId
                // parsed from the dialog's field.
                int travelId = AppUtils.parseIntObject(dialog2.travelId);
                String chatName2 = thread.chatName;
                ArrayList messages = new ArrayList<>(dialog2.adapter.asyncDiffer.getCurrentList());

                FragmentManager fragmentManager2 = dialog2.getChildFragmentManager();
                String tag2 = PhotoFragmentFactory.class.toString();

                // Remove the existing dialog if it exists
                CallbackDialog.removeFragment(fragmentManager2, tag2);

                PhotoFragmentFactory photoFragment2 = new PhotoFragmentFactory();
                photoFragment2.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Mtrip_Dialog_FullScreen_translucent_status_and_navigation_bar);

                Bundle args2 = new Bundle();
                args2.putString("current_selection", chatName2);
                args2.putInt("travelId", travelId);
                args2.putParcelableArrayList("KY_DATA", messages);
                photoFragment2.setArguments(args2);
                photoFragment2.show(fragmentManager2, PhotoFragmentFactory.class.toString());
        }
    }
}
