package jobs.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.velbevik.view.BaseNotificationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.json.JSONObject;

import app.chat.ChatMessage;
import app.chat.ChatThread;
import app.chat2.ConversationListDialog;
import app.chat3.ConversationDialog;
import app.chat7.ChatEntry;
import app.chat7.NamedUserProfile;
import app.compat.ColorUtils;
import app.contacts.ContactsListDialog;
import app.database.TravelDatabase;
import app.gallery.GalleryFragment;
import app.gallery.GalleryHostActivity;
import app.gallery2.GalleryItem;
import app.travel.util.AppContextHelper;
import chat.ChatBubbleViewHolder;
import chat.SyncBubbleViewHolder;
import jobs.AppHarness;

/**
 * The chat list (which no code opens: shown full screen as its sibling chat dialogs show themselves), the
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

    /** In edit mode, Delete on one's own message removes it from the group chat's store and its list. */
    @Test
    public void ownMessageIsDeletedFromTheGroupChat() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ConversationListDialog chat = groupChat(login, 88);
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

    /** A message sent in the group chat becomes its thread's last message and the sender's last read one. */
    @Test
    public void groupChatSendMovesTheThreadsLastMessage() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ConversationListDialog chat = groupChat(login, 88);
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
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        member(store, "11", "Karim Haddad", "57");
        member(store, "12", "Lena Vogt", "57");
        ContactsListDialog list = chatList(login, 57);

        // Offline here, as the test device starts: the offline header comes first.
        List<String> rows = Arrays.asList("-34", "57", "-31", "11", "12");
        assertTrue(AppHarness.waitFor(() -> list.adapter != null && names(list).equals(rows), 10_000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(list.listView, "Karim Haddad") != null, 10_000));
        list.listView.scrollToPosition(4);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(list.listView, "Lena Vogt") != null, 10_000));
    }

    /** A member opens the private thread he shares with the traveller on the trip (stored as ChatThread2 creates one). */
    @Test
    public void memberOpensTheirPrivateThread() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        member(store, "u-karim", "Karim Haddad", "58");
        Map<String, Object> thread = new HashMap<>();
        thread.put("voyageID", "58");
        thread.put("wall", false);
        Map<String, Object> users = new HashMap<>();
        users.put("7", Collections.singletonMap("active", true));
        users.put("u-karim", Collections.singletonMap("active", true));
        thread.put("users", users);
        store.collection("apps/alive_travel_app/threads").document("pt-karim").set(thread);
        store.document("apps/alive_travel_app/users/u-karim").update("threads.58.pt-karim", 1);
        ContactsListDialog list = chatList(login, 58);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(list.listView, "Karim Haddad") != null, 10_000));

        AppHarness.tap(list.listView, "Karim Haddad");

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(list.getChildFragmentManager(), ConversationDialog.class.getName()), 10_000));
        assertEquals("pt-karim", AppHarness.fragment(list.getChildFragmentManager(), ConversationDialog.class).threadId);
    }

    /** A member without a private thread gets one, listed on both users under the trip, where the traveller writes. */
    @Test
    public void memberWithoutThreadGetsANewOne() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        member(store, "u-karim", "Karim Haddad", "59");
        member(store, "7", "Ada Lovelace", "59");
        ContactsListDialog list = chatList(login, 59);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(list.listView, "Karim Haddad") != null, 10_000));

        AppHarness.tap(list.listView, "Karim Haddad");

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(list.getChildFragmentManager(), ConversationDialog.class.getName()), 10_000));
        ConversationDialog chat = AppHarness.fragment(list.getChildFragmentManager(), ConversationDialog.class);
        for (String user : new String[]{"u-karim", "7"}) {
            Task<DocumentSnapshot> read = store.document("apps/alive_travel_app/users/" + user).get();
            assertTrue(AppHarness.waitFor(read::isComplete, 10_000));
            assertEquals(1L, read.getResult().get("threads.59." + chat.threadId));
        }
        chat.messageInput.setText("Dinner at eight?");
        chat.sendButton.performClick();
        Task<QuerySnapshot> stored = store.collection("apps/alive_travel_app/threads/" + chat.threadId + "/messages").get();
        assertTrue(AppHarness.waitFor(stored::isComplete, 10_000));
        assertEquals("Dinner at eight?", stored.getResult().getDocuments().get(0).getString("text"));
    }

    /** Add in the group chat: a cancelled pick adds nothing, a picked picture becomes a photo message shown in the chat. */
    @Test
    public void groupChatPictureIsAddedAndShown() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        Map<String, Object> group = new HashMap<>();
        group.put("userId", "7");
        group.put("groupId", 88);
        FirebaseFirestore.getInstance().document("apps/alive_travel_app/account_threads/user_7_group_88").set(group);
        ConversationListDialog chat = groupChat(login, 88);
        File picture = new File(login.getCacheDir(), "harbour.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        chat.addButton.performClick();
        Shadows.shadowOf(login).receiveResult(Shadows.shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        chat.addButton.performClick();
        Shadows.shadowOf(login).receiveResult(Shadows.shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));

        assertTrue(AppHarness.waitFor(() -> IntStream.range(0, chat.recyclerView.getChildCount()).mapToObj(chat.recyclerView::getChildAt)
                .anyMatch(row -> row.isShown() && chat.recyclerView.getChildViewHolder(row) instanceof SyncBubbleViewHolder
                        && ((ImageView) row.findViewById(R.id.photoIV)).getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) ((ImageView) row.findViewById(R.id.photoIV)).getDrawable()).getBitmap() != null), 10_000));
        Task<QuerySnapshot> stored = FirebaseFirestore.getInstance()
                .collection("apps/alive_travel_app/account_threads/" + chat.threadId + "/messages").whereEqualTo("type", ChatMessage.TYPE_PHOTO).get();
        assertTrue(AppHarness.waitFor(stored::isComplete, 10_000));
        assertEquals(1, stored.getResult().size());
    }

    /**
     * Online, at the bottom of the group chat, a member's message arriving below the rows in view (stored, then made
     * the thread's last one, as the member's app sends it) shows "Go to bottom" in the main colour; tapped, it brings the
     * message into view.
     */
    @Test
    public void messageArrivingBelowShowsGoToBottom() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.online();
        String thread = "apps/alive_travel_app/account_threads/user_7_group_87";
        for (int i = 1; i <= 30; i++) FirebaseFirestore.getInstance().collection(thread + "/messages").document("m" + i).set(stop(i));
        Map<String, Object> fields = new HashMap<>();
        fields.put("lastCreatedMessage", "m30");
        fields.put("users", Collections.singletonMap("7", Collections.singletonMap("lastReadMessage", "m30")));
        FirebaseFirestore.getInstance().document(thread).set(fields);
        ConversationListDialog chat = groupChat(login, 87);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(chat.recyclerView, "Stop 30") != null && !chat.goToBottomParent.isShown(), 10_000));

        int rows = chat.adapter.getItemCount();
        FirebaseFirestore.getInstance().collection(thread + "/messages").document("m31").set(stop(31));
        assertTrue(AppHarness.waitFor(() -> chat.adapter.getItemCount() > rows, 10_000));
        ChatThread.updateLastCreatedMessage("m31", 12, chat.threadId);

        int main = ColorUtils.getColorStateList(login, R.drawable._txt_icon_button_main_color).getDefaultColor();
        assertTrue(AppHarness.waitFor(() -> chat.goToBottomParent.isShown() && chat.goToBottomButton.getCurrentTextColor() == main, 10_000));
        assertNull(AppHarness.find(chat.recyclerView, "Stop 31"));
        chat.goToBottomParent.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(chat.recyclerView, "Stop 31") != null, 10_000));
    }

    /** A picture of the group chat tapped opens the viewer on it, "1/2" of the chat's two pictures; Next shows the other. */
    @Test
    public void aTappedChatPictureOpensInTheViewer() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ConversationListDialog chat = groupChat(login, 86);
        CollectionReference messages = FirebaseFirestore.getInstance().collection("apps/alive_travel_app/account_threads/" + chat.threadId + "/messages");
        for (String picture : new String[]{"forum.jpg", "pantheon.jpg"}) {
            ChatMessage photo = message("12", null);
            photo.type = ChatMessage.TYPE_PHOTO;
            photo.imageFileName = picture;
            photo.uploaded = 1;
            messages.document(picture).set(photo);
        }
        assertTrue(AppHarness.waitFor(() -> photoRow(chat, "forum.jpg") != null && photoRow(chat, "pantheon.jpg") != null, 10_000));

        photoRow(chat, "forum.jpg").performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(chat.getChildFragmentManager(), GalleryHostActivity.class) != null, 10_000));
        GalleryHostActivity shell = AppHarness.dialog(chat.getChildFragmentManager(), GalleryHostActivity.class);
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(shell.getChildFragmentManager(), GalleryFragment.class) != null, 10_000));
        GalleryFragment viewer = AppHarness.fragment(shell.getChildFragmentManager(), GalleryFragment.class);
        assertTrue(AppHarness.waitFor(() -> "1/2".contentEquals(viewer.pageNumberText.getText()) && viewer.pageNumberText.isShown(), 10_000));
        assertEquals("forum.jpg", ((GalleryItem) viewer.pager.currentItem).title);
        viewer.nextPictureView.performClick();
        assertEquals("pantheon.jpg", ((GalleryItem) viewer.pager.currentItem).title);
        assertEquals("2/2", viewer.pageNumberText.getText().toString());
    }

    /** The viewer of a chat picture, once the picture shows, recreated as on a rotation holds the picture once. */
    @Test
    public void theViewerRecreatedHoldsItsPictureOnce() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ConversationListDialog chat = groupChat(login, 85);
        try (FileOutputStream out = new FileOutputStream(new File(AppContextHelper.getInstance(login).getImageDirectory(7, 85), "forum.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ChatMessage photo = message("12", null);
        photo.type = ChatMessage.TYPE_PHOTO;
        photo.imageFileName = "forum.jpg";
        photo.uploaded = 1;
        FirebaseFirestore.getInstance().collection("apps/alive_travel_app/account_threads/" + chat.threadId + "/messages").document("forum.jpg").set(photo);
        assertTrue(AppHarness.waitFor(() -> photoRow(chat, "forum.jpg") != null, 10_000));
        photoRow(chat, "forum.jpg").performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(login.getSupportFragmentManager(), GalleryFragment.class) != null
                && AppHarness.fragment(login.getSupportFragmentManager(), GalleryFragment.class).imageView.getDrawable() != null
                && ((ImageView) photoRow(chat, "forum.jpg")).getDrawable() instanceof BitmapDrawable, 10_000));

        ActivityController<?> screen = ReflectionHelpers.getField(Shadows.shadowOf(login), "controller");
        FragmentActivity rotated = (FragmentActivity) screen.recreate().get();

        assertTrue(AppHarness.waitFor(() -> AppHarness.fragment(rotated.getSupportFragmentManager(), GalleryFragment.class) != null, 10_000));
        GalleryHostActivity shell = AppHarness.dialog(rotated.getSupportFragmentManager(), GalleryHostActivity.class);
        assertEquals(1, shell.getChildFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.default_container_fragment).count());
    }

    /** The picture of the group chat's row that shows that file, or null. */
    private static View photoRow(ConversationListDialog chat, String file) {
        for (int i = 0; i < chat.recyclerView.getChildCount(); i++) {
            Object row = chat.recyclerView.getChildViewHolder(chat.recyclerView.getChildAt(i));
            if (row instanceof ChatBubbleViewHolder && file.equals(((ChatEntry) ((ChatBubbleViewHolder) row).item).imageFileName)) {
                return chat.recyclerView.getChildAt(i).findViewById(R.id.photoIV);
            }
        }
        return null;
    }

    /** Member 12's message "Stop I", written I minutes after the epoch. */
    private static ChatMessage stop(int i) {
        ChatMessage message = message("12", "Stop " + i);
        message.createdAt = new Date(i * 60_000L);
        return message;
    }

    /** The group chat of that group on trip 57, as an agent chat notification opens it. */
    private static ConversationListDialog groupChat(FragmentActivity login, int group) {
        ConversationListDialog.showConversationDialog(group, false, 57, login.getSupportFragmentManager());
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

    /**
     * The chat list shown as its sibling chat dialogs show themselves, for the main trip whose wall the traveller 7 is in
     * (the store lasts from test to test: each test has its own trip).
     */
    private static ContactsListDialog chatList(FragmentActivity login, int trip) throws Exception {
        AppHarness.trip(TravelDatabase.getInstance(login), trip, new JSONObject().put("name", "Lisbon"), 0, 3, true);
        Map<String, Object> wall = new HashMap<>();
        wall.put("voyageID", "" + trip);
        wall.put("wall", true);
        wall.put("displayName", "Lisbon wall");
        wall.put("users", Collections.singletonMap("7", Collections.singletonMap("active", true)));
        FirebaseFirestore.getInstance().collection("apps/alive_travel_app/threads").document("" + trip).set(wall);
        ContactsListDialog list = new ContactsListDialog();
        list.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        list.show(login.getSupportFragmentManager(), ContactsListDialog.class.toString());
        return list;
    }

    /** A member of the trip as the chat code reads the users collection. */
    private static void member(FirebaseFirestore store, String uid, String name, String trip) {
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("userName", name);
        user.put("threads", Collections.singletonMap(trip, Collections.singletonMap(trip, 1)));
        store.collection("apps/alive_travel_app/users").document(uid).set(user);
    }

    private static List<String> names(ContactsListDialog list) {
        List<String> names = new ArrayList<>();
        for (Object item : list.adapter.asyncDiffer.getCurrentList()) names.add(((NamedUserProfile) item).name);
        return names;
    }
}
