package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velbevik.view.BaseNotificationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.chat.ChatMessage;
import app.chat2.ConversationListDialog;
import app.chat3.ConversationDialog;
import app.chat7.NamedUserProfile;
import app.contacts.ContactsListDialog;
import app.database.TravelDatabase;
import jobs.AppHarness;

/**
 * J69, J70, J71: the chat list (which no code opens: shown full screen as its sibling chat dialogs show themselves), the
 * group chat and a one-thread chat, opened as their notifications open them, where the traveller writes.
 */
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

    /** J70: in edit mode, Delete on one's own message removes it from the group chat's store and its list. */
    @Test
    public void ownMessageIsDeletedFromTheGroupChat() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ConversationListDialog chat = groupChat(login);
        CollectionReference messages = FirebaseFirestore.getInstance()
                .collection("apps/alive_travel_app/account_threads/" + chat.threadId + "/messages");
        messages.document("m1").set(message("7", "See you at the hotel"));
        messages.document("m2").set(message("12", "Which hotel?"));
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(chat.recyclerView, "Which hotel?") != null, 10_000));

        chat.editButton.performClick();
        String delete = login.getString(R.string.Delete);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(row(chat.recyclerView, "See you at the hotel"), delete) != null, 10_000));
        AppHarness.tap(row(chat.recyclerView, "See you at the hotel"), delete);

        assertTrue(AppHarness.waitFor(() -> !messages.document("m1").get().getResult().exists(), 10_000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(chat.recyclerView, "See you at the hotel") == null, 10_000));
        assertTrue(AppHarness.find(chat.recyclerView, "Which hotel?") != null);
    }

    /** J70: a message sent in the group chat becomes its thread's last message and the sender's last read one. */
    @Test
    public void groupChatSendMovesTheThreadsLastMessage() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ConversationListDialog chat = groupChat(login);
        DocumentReference thread = FirebaseFirestore.getInstance().document("apps/alive_travel_app/account_threads/" + chat.threadId);
        Map<String, Object> fields = new HashMap<>();
        fields.put("lastCreatedMessage", "m0");
        fields.put("users", Collections.singletonMap("7", Collections.singletonMap("lastReadMessage", "m0")));
        thread.set(fields);

        chat.messageInput.setText("Landing at 9");
        chat.sendButton.performClick();

        Query sent = FirebaseFirestore.getInstance().collection(thread.getPath() + "/messages").whereEqualTo("text", "Landing at 9");
        assertTrue(AppHarness.waitFor(() -> sent.get().getResult().size() == 1, 10_000));
        String id = sent.get().getResult().getDocuments().get(0).getId();
        assertTrue(AppHarness.waitFor(() -> id.equals(thread.get().getResult().getString("lastCreatedMessage")), 10_000));
        assertEquals(id, thread.get().getResult().get("users.7.lastReadMessage"));
    }

    /** The main trip's wall, where the traveller is active, and its two members are listed under one section header. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void chatListShowsTheTripWallAndItsMembers() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(login), 57, new JSONObject().put("name", "Lisbon"), 0, 3, true);
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        Map<String, Object> wall = new HashMap<>();
        wall.put("voyageID", "57");
        wall.put("wall", true);
        wall.put("displayName", "Lisbon wall");
        wall.put("users", Collections.singletonMap("7", Collections.singletonMap("active", true)));
        store.collection("apps/alive_travel_app/threads").document("57").set(wall);
        member(store, "11", "Karim Haddad");
        member(store, "12", "Lena Vogt");

        ContactsListDialog list = new ContactsListDialog();
        list.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        list.show(login.getSupportFragmentManager(), ContactsListDialog.class.toString());

        // Offline here, as the test device starts: the offline header comes first.
        List<String> rows = Arrays.asList("-34", "57", "-31", "11", "12");
        assertTrue(AppHarness.waitFor(() -> list.adapter != null && names(list).equals(rows), 10_000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(list.listView, "Karim Haddad") != null, 10_000));
        list.listView.scrollToPosition(4);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(list.listView, "Lena Vogt") != null, 10_000));
    }

    /** The group chat of group 88 on trip 57, as an agent chat notification opens it. */
    private static ConversationListDialog groupChat(FragmentActivity login) {
        ConversationListDialog.showConversationDialog(88, false, 57, login.getSupportFragmentManager());
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(login.getSupportFragmentManager(),
                ConversationListDialog.class.getName()), 10_000));
        return (ConversationListDialog) login.getSupportFragmentManager().findFragmentByTag(ConversationListDialog.class.toString());
    }

    /** The list's row that shows the text. */
    private static View row(View list, String text) {
        View row = AppHarness.find(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** A text message of that member, as the chats store it. */
    private static ChatMessage message(String creator, String text) {
        ChatMessage message = new ChatMessage();
        message.text = text;
        message.creatorID = creator;
        message.createdAt = new Date();
        return message;
    }

    /** A member of trip 57 as the chat code reads the users collection. */
    private static void member(FirebaseFirestore store, String uid, String name) {
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("userName", name);
        user.put("threads", Collections.singletonMap("57", Collections.singletonMap("57", 1)));
        store.collection("apps/alive_travel_app/users").document(uid).set(user);
    }

    private static List<String> names(ContactsListDialog list) {
        List<String> names = new ArrayList<>();
        for (Object item : list.adapter.asyncDiffer.getCurrentList()) names.add(((NamedUserProfile) item).name);
        return names;
    }
}
