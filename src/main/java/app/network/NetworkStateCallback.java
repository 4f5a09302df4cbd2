package app.network;

import android.net.ConnectivityManager;
import android.net.Network;

import app.chat2.ConversationListDialog;
import app.chat3.ConversationDialog;
import app.contacts.ContactsListDialog;
import app.executor2.BackgroundExecutor;
import app.journal2.TargetUpdater;

/**
 * Default-network callback of one owner; kind picks the owner: 1 a ConnectivityMonitor, 2 a
 * ConversationListDialog, 4 a ConversationDialog, 5 a ContactsListDialog.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final Object owner;
    public final int kind;

    public NetworkStateCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAvailable(Network network) {
        switch (kind) {
            case 1:
                // A new default network lets the channel retry at once.
                ((ConnectivityMonitor) owner).delegate.retry();
                return;
            case 2:
                ((ConversationListDialog) owner).hasInternet = true;
                return;
            case 4:
                ((ConversationDialog) owner).isOnline = true;
                return;
            default:
                // The contact list is reloaded as on resume.
                BackgroundExecutor.runOnIo(new TargetUpdater((ContactsListDialog) owner, 6));
        }
    }

    @Override
    public void onLost(Network network) {
        if (kind == 2) {
            ((ConversationListDialog) owner).hasInternet = false;
        }
        if (kind == 4) {
            ((ConversationDialog) owner).isOnline = false;
        }
    }
}
