/*
 * Turns a LiveData change into a rebuild of the chat rows. Variant 0 handles group changes and
 * rebuilds with isFirstLoad false. Other variants handle user-state changes and rebuild with
 * isFirstLoad true, which lets that path start pending uploads and clean up files. Both variants
 * pass the view model's isLoading as isDeleted and justAfterAdd as false.
 */
package chat.viewmodel;

import androidx.lifecycle.Observer;

import app.chat7.NamedChatGroup;

import app.data.ChatUserState;

public final class ChatStateObserver implements Observer {
    public final int variant;
    public final ChatViewModel viewModel;

    @Override
    public final void onChanged(Object value) {
        switch (this.variant) {
            case 0: {
                NamedChatGroup namedChatGroup = (NamedChatGroup) value;
                // buildChatList reads the current values of both sources itself, so it takes no
                // argument from the emitted value.
                this.viewModel.buildChatList(false, this.viewModel.isLoading, false);
                return;
            }
            default: {
                ChatUserState chatUserState = (ChatUserState) value;
                this.viewModel.buildChatList(true, this.viewModel.isLoading, false);
                return;
            }
        }
    }

    public ChatStateObserver(ChatViewModel chatViewModel, int i) {
        this.variant = i;
        this.viewModel = chatViewModel;
    }
}
