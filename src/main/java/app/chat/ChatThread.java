package app.chat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.ids.ThreadIds;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The type Chat thread.
 */
public class ChatThread {
    /**
     * Firestore maps this class to documents by its public no-arg constructor, fields and
     * getters/setters, so renaming a member changes the stored field name.
     */
    public  String userId;
    public  int groupId;
    public Date lastUpdated;
    /**
     * Starts as "" only for the no-arg constructor. The five-argument constructor overwrites it
     * with whatever it receives, null included.
     */
    public  String lastCreatedMessage = "";
    public String displayName = "";
    public     Map<String, Map<String, Object>> users;

    /**
     * Instantiates a new Chat thread.
     *
     * @param lastCreatedMessage the last created message
     * @param c                  the last update date
     * @param userId             the user id
     * @param groupId            the group id
     * @param m0                 the users map
     */
    public ChatThread(  String lastCreatedMessage,
                        Date c,
                        String userId,
                        int groupId,
                        Map<String, Map<String, Object>> m0) {
        this.lastCreatedMessage = lastCreatedMessage;
        this.lastUpdated = c;
        this.users = m0;
        this.userId = userId;
        this.groupId = groupId;
    }

    /**
     * Create agent chat thread.
     *
     * @param displayName the display name
     * @param user        the user id
     * @param groupId     the group id
     * @param firestore   the firestore
     * @param c           the completion listener
     */
    public static void createAgentChatThread(String displayName, int user,
                                           int groupId,
                                             FirebaseFirestore firestore,
                                             OnCompleteListener<Void> c) {
        ChatThread thread = createAgentChatThread(displayName,
                user,
                groupId);
        // set without merge replaces any existing document with this id entirely.
        String threadId = ThreadIds.accountThreadId(user, groupId);
        DocumentReference d = firestore.collection("apps/alive_travel_app/account_threads")
                .document(threadId);
        d.set(thread).addOnCompleteListener(c);
    }

    /**
     * Update likes count.
     *
     * @param b         whether the message was liked before
     * @param threadId  the thread id
     * @param messageId the message id
     * @param user      the user id
     */
    public static void updateLikesCount(boolean b,
                                        String threadId,
                                        String   messageId,
                                        int user) {
        // Stores the inverse of b: a message liked before (b true) gets false. On completion,
        // ThreadTaskListener kind 0 passes the original b on, so the count moves by -1 when b is
        // true and +1 when it is false. applyLikeCountChange changes the count only when this
        // write succeeded.
        Task c = updateUserLike(!b,
                messageId, user, threadId);
        c.addOnCompleteListener(new ThreadTaskListener(0,
                threadId,
                messageId,
                b));
    }

    /**
     * Update user like task.
     *
     * @param b         the like value
     * @param messageId the message id
     * @param user      the user id
     * @param threadId  the thread id
     * @return the task
     */
    public static Task<Void> updateUserLike(boolean b,
                                            String   messageId,
                                            int user,
                                            String threadId) {
        Map<String, Object> map = new HashMap<>();
        // A dotted key makes update change only this one nested like flag and leave the rest of
        // users as it is.
        map.put(StringHelper.concat("users.", StringHelper.prependInt(user, ""), ".likes.", messageId), b);
        String key = String.format("apps/alive_travel_app/account_threads/%s", threadId);
        FirebaseFirestore i = FirebaseFirestore.getInstance();
        DocumentReference d = i.document(key);
        return d.update(map);
    }

    /**
     * On like updated.
     *
     * @param b         whether the like was removed
     * @param threadId  the thread id
     * @param messageId the message id
     * @param task      the task
     */
    public static void onLikeUpdated(boolean b,
                                     String threadId,
                                     String   messageId,
                                     Task task) {
        applyLikeCountChange(b, threadId, messageId, task);
    }

    /**
     * Apply like count change.
     *
     * @param b         whether the like was removed
     * @param threadId  the thread id
     * @param messageId the message id
     * @param task      the task
     */
    private static void applyLikeCountChange(boolean b,
                                             String   threadId,
                                             String   messageId,
                                             Task task) {
        if (task != null && !task.isSuccessful()) {
            return;
        }
        Map<String, Object> m = new HashMap<>();
        // Example: b true adds -1, b false adds +1. FieldValue.increment is applied on the server,
        // so concurrent likes add up instead of overwriting each other.
        FieldValue value = FieldValue.increment(b ? -1L : 1L);
        m.put("likesCount", value);
        String key = String.format(
                "apps/alive_travel_app/account_threads/%s/messages/%s",
                threadId,
                messageId
        );
        FirebaseFirestore i = FirebaseFirestore.getInstance();
        DocumentReference d = i.document(key);
        d.update(m);
    }

    /**
     * Delete picture task.
     *
     * @param threadId  the thread id
     * @param messageId the message id
     * @return the task
     */
    public static Task<Void> deletePicture(String threadId,
                    String   messageId) {
        String key = String.format(
                "apps/alive_travel_app/account_threads/%s/messages/%s",
                threadId,
                messageId
        );
        FirebaseFirestore i = FirebaseFirestore.getInstance();
        DocumentReference d = i.document(key);
        // Deletes the whole message document, not only its picture.
        return d.delete();
    }

    /**
     * Update last created message.
     *
     * @param messageId the message id
     * @param user      the user id
     * @param threadId  the thread id
     * @return the task
     */
    public static   Task<Void> updateLastCreatedMessage(String   messageId, int user,
                                                 String   threadId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("lastCreatedMessage", messageId);
        // new Date() is the device clock, not a server timestamp.
        map.put("lastUpdated", new Date());
        String user1 = String.valueOf(user);
        // Example: user 7 gives "users.7.lastReadMessage", so the sender's read marker moves to
        // its own new message.
        String key1 = "users." + user1 +
                ".lastReadMessage";
        map.put(key1, messageId);
        String key = String.format("apps/alive_travel_app/account_threads/%s", threadId);
        FirebaseFirestore i = FirebaseFirestore.getInstance();
        DocumentReference d = i.document(key);
        return d.update(map);
    }

    /**
     * Update read status task.
     *
     * @param threadId      the thread id
     * @param user          the user id
     * @param o             whether the last created message is updated too
     * @param lastMessageId the last message id
     * @return the task
     */
    public static Task<Void> updateReadStatus(String threadId,
                                                int user,
                                              boolean      o,
                                                String   lastMessageId) {
        HashMap<String, Object> map = new HashMap<>();
        map
                .put("lastUpdated", new Date());
        // When o is false the stored lastCreatedMessage is left as it is. lastUpdated and the read
        // marker are always written.
        if (o) {
            map.put("lastCreatedMessage", lastMessageId);
        }
        map.put("users." + StringHelper.prependInt(user, "") + ".lastReadMessage", lastMessageId);
        String format1 = String.format("apps/alive_travel_app/account_threads/%s",
                                         threadId);
        FirebaseFirestore i = FirebaseFirestore.getInstance();
        DocumentReference d = i.document(format1);
        return d.update(map);
    }

    /**
     * Update upload status task.
     *
     * @param threadId  the thread id
     * @param messageId the message id
     * @return the task
     */
    public static Task<Void> updateUploadStatus(String threadId,
                                                String   messageId) {
        Map<String, Object> map = new HashMap<>();
        // 1 marks the message uploaded. ChatMessage.uploaded starts at 0.
        map.put("uploaded", 1);
        String format = String.format(
                "apps/alive_travel_app/account_threads/%s/messages/%s",
                threadId,
                messageId
        );
        FirebaseFirestore i = FirebaseFirestore.getInstance();
        DocumentReference d = i.document(format);
        return d.update(map);
    }

    /**
     * Lists the active users other than the given one.
     *
     * @param user the user id
     * @return the array list
     */
    public ArrayList<String> toFilteredUser(int user) {
        ArrayList<String> r = new ArrayList<>();
        // Returns an empty list when there is no users map or user is 0 or below. Every entry
        // value must be non-null, or map.get below throws.
        if (users != null &&
                user > 0) {
            Iterator<Map.Entry<String, Map<String, Object>>> i = users.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<String, Map<String, Object>> next = i.next();
                String key = next.getKey();
                int k = AppUtils.parseIntObject(key);
                if (k == user) {
                    continue;
                }
                Map<String, Object> map = next.getValue();
                Object o = map.get("active");
                boolean b = AppUtils
                        .parseBooleanValue(o);
                if (b) {
                    r.add(key);
                }
            }
        }
        return r;
    }

    /**
     * Returns the live nested map, not a copy, so edits to it change this thread. Returns null
     * when there is no users map, no entry for the user, or likes is not a Map. The Boolean value
     * type is not checked.
     */
    public Map<String, Boolean> getLikes(int user) {
        if (users != null) {
            String p = String.valueOf(user);
            Map<String, Object> map = users.get(p);
            if (map != null) {
                Object o = map.get("likes");
                if (o instanceof Map) {
                    return (Map<String, Boolean>) o;
                }
            }
        }
        return null;
    }

    /**
     * Gets clone.
     *
     * @param m the map
     * @return the clone
     */
    public static HashMap<String, ChatThread> clone(HashMap<String, ChatThread> m) {
        // A null input gives an empty map. Otherwise the copy is shallow: a new map holding the
        // same ChatThread objects.
        if (m == null) {
            return new HashMap<>();
        }
        HashMap<String, ChatThread> m0 = new HashMap<>(m.size());
        for (Map.Entry<String, ChatThread> entry : m.entrySet()) {
            m0.put(entry.getKey(), entry.getValue());
        }
        return m0;
    }

    /**
     * Clone chat thread.
     *
     * @return the chat thread
     */
    @Override
    public ChatThread clone() {
        // The copy shares the same users map and Date with the original. displayName is not passed
        // on, so the copy has "".
        return new ChatThread(lastCreatedMessage,
                lastUpdated, userId, groupId, users);
    }

    /**
     * Instantiates a new Chat thread.
     */
    public ChatThread() {
    }

    /**
     * Create agent chat thread chat thread.
     *
     * @param displayName the display name
     * @param user        the user id
     * @param groupId     the group id
     * @return the chat thread
     */
    private static ChatThread createAgentChatThread(String displayName,
                                                    int user,
                                                    int groupId) {
        ChatThread thread = new ChatThread();
        thread.displayName = displayName;
        thread.lastUpdated = new Date();
        thread.users = new HashMap<>();
        // userId is kept in string form, and users starts empty, so the user-based lookups find
        // nothing until it is filled.
        thread.userId = StringHelper.prependInt(user, "");
        thread.groupId = groupId;
        return thread;
    }

    /**
     * Gets last read message id.
     *
     * @param user the user id
     * @return the last read message id
     */
    public String getLastReadMessageId(int user) {
        String user1 = String.valueOf(user);
        // Returns null only when there is no users map or no entry for the user.
        if (users != null) {
            Map<String, Object> map = users.get(user1);
            if (map != null) {
                Object o = map.get("lastReadMessage");
                return AppUtils.toStringOrEmpty(o);
            }
        }
        return null;
    }

    /**
     * Sets last created message.
     *
     * @param lastCreatedMessage the last created message
     */
    public void setLastCreatedMessage(String lastCreatedMessage) {
        this.lastCreatedMessage = lastCreatedMessage;
    }

    /**
     * Sets last updated.
     *
     * @param c the last update date
     */
    public void setLastUpdated(Date c) {
        this.lastUpdated = c;
    }

    /**
     * Sets users.
     *
     * @param users the users
     */
    public void setUsers(Map<String, Map<String, Object>> users) {
        this.users = users;
    }

    /**
     * Gets last created message.
     *
     * @return the last created message
     */
    public String getLastCreatedMessage() {
        return lastCreatedMessage;
    }

    /**
     * Gets last updated.
     *
     * @return the last updated
     */
    public Date getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Gets users.
     *
     * @return the users
     */
    public Map<String, Map<String, Object>> getUsers() {
        return users;
    }

    /**
     * Gets the first active user other than the given one.
     *
     * @param user the user id
     * @return the second user id
     */
    public String getSecondUserId(String user) {
        // Compares ids ignoring case, with no check on user's value. When several other users are
        // active, the iteration order of users decides which one is returned.
        if (users != null) {
            for (Map.Entry<String, Map<String, Object>> entry : users.entrySet()) {
                String user1 = entry.getKey();
                if (user1.equalsIgnoreCase(user)) {
                    continue;
                }
                boolean active = AppUtils.parseBooleanValue(entry.getValue().get("active"));
                if (active) {
                    return user1;
                }
            }
        }
        return null;
    }

}
