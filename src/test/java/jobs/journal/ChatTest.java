package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velbevik.view.BaseNotificationActivity;

import app.chat2.ConversationListDialog;
import app.chat3.ConversationDialog;
import jobs.AppHarness;

/** J70, J71: the group chat and a one-thread chat, opened as their notifications open them, where the traveller writes. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void messageSentFromTheThreadIsStored() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        Intent tap = new Intent().putExtra("BCD_4", "55").putExtra("BCD_5", "thread-9");
        ((BaseNotificationActivity) login).onChatMsgNotificationClick(tap);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(),
                ConversationDialog.class.getName()), 10_000));
        ConversationDialog chat = (ConversationDialog) login.getSupportFragmentManager()
                .findFragmentByTag(ConversationDialog.class.toString());

        chat.messageInput.setText("Boarding at gate 12");
        chat.sendButton.performClick();

        Task<QuerySnapshot> stored = FirebaseFirestore.getInstance()
                .collection("apps/alive_travel_app/threads/thread-9/messages").get();
        assertTrue(AppHarness.waitFor(stored::isComplete, 10_000));
        assertEquals(1, stored.getResult().size());
        assertEquals("Boarding at gate 12", stored.getResult().getDocuments().get(0).getString("text"));
        assertEquals("", chat.messageInput.getText().toString());
    }

    /** A short message ("Ok") is drawn in its small row, beside its date, and the chat goes on. */
    @Test
    public void aShortMessageIsShownInTheThread() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ((BaseNotificationActivity) login).onChatMsgNotificationClick(new Intent().putExtra("BCD_4", "55").putExtra("BCD_5", "thread-10"));
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(), ConversationDialog.class.getName()), 10_000));
        ConversationDialog chat = (ConversationDialog) login.getSupportFragmentManager().findFragmentByTag(ConversationDialog.class.toString());

        chat.messageInput.setText("Ok");
        chat.sendButton.performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.find(chat.messageList, "Ok") != null, 10_000));
        View row = (View) AppHarness.find(chat.messageList, "Ok").getParent();
        assertTrue(row.findViewById(R.id.dateMsg).isShown());
        assertTrue(chat.messageList.getHeight() > 0 && chat.messageInput.getWidth() > chat.messageList.getWidth() / 3);
    }

    @Test
    public void groupChatMessageIsStoredInTheThreadItShows() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        // What an agent chat notification for the thread "user_7_group_42" opens (BaseNotificationActivity).
        ConversationListDialog.showConversationDialog(42, false, 55, login.getSupportFragmentManager());
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(),
                ConversationListDialog.class.getName()), 10_000));
        ConversationListDialog chat = (ConversationListDialog) login.getSupportFragmentManager()
                .findFragmentByTag(ConversationListDialog.class.toString());

        chat.messageInput.setText("Is the transfer booked?");
        chat.sendButton.performClick();

        Task<QuerySnapshot> stored = FirebaseFirestore.getInstance()
                .collection("apps/alive_travel_app/account_threads/" + chat.threadId + "/messages").get();
        assertTrue(AppHarness.waitFor(stored::isComplete, 10_000));
        assertEquals(1, stored.getResult().size());
        assertEquals("Is the transfer booked?", stored.getResult().getDocuments().get(0).getString("text"));
    }
}
