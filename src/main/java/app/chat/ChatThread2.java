/*
 * Models a chat thread document in Firestore and wraps the writes made to it. createChatThread
 * builds a two-member thread and adds it to the threads collection. Once that add succeeds, it
 * batch-updates both members' user documents so each lists the new thread under its voyage. Static
 * helpers update thread and message documents and return the write Task, and updateLikesCount runs
 * a per-user like-flag write before a server-side count change. Instance getters read the users
 * map, whose entries hold per-member data such as active, likes and lastReadMessage.
 */
package app.chat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.velbevik.dao.model.container.travel.StringHelper;
import app.dispatch2.TaggedDispatcher;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ChatThread2 {
  public String displayName;
  public String lastCreatedMessage;
  public Date lastUpdated;
  public String voyageID;
  /**
   * Per-member data: createUserThread keys it by user ID, while the index-based readers below look
   * members up by the decimal string of an int.
   */
  public Map<String, Map<String, Object>> users;
  public boolean wall;

  /**
   * Copies only the map structure: the new map holds the same ChatThread2 objects, so a change to
   * a thread through either map shows in both. A null argument yields an empty map rather than
   * null.
   */
  public static HashMap<String, ChatThread2> clone(HashMap<String, ChatThread2> threads) {
    if (threads == null) {
      return new HashMap<>();
    }
    HashMap<String, ChatThread2> newHashMap = new HashMap<>(threads.size());
    for (Entry<String, ChatThread2> entry : threads.entrySet()) {
      newHashMap.put(entry.getKey(), entry.getValue());
    }
    return newHashMap;
  }

  public ChatThread2(
      String lastCreatedMessage,
      Date lastUpdated,
      String voyageID,
      String displayName,
      boolean wall,
      Map<String, Map<String, Object>> users
  ) {
    this.lastCreatedMessage = lastCreatedMessage;
    this.lastUpdated = lastUpdated;
    this.voyageID = voyageID;
    this.displayName = displayName;
    this.wall = wall;
    this.users = users;
  }

  /**
   * Shallow copy: the clone shares the lastUpdated Date and the users map with this object.
   */
  @Override
  public ChatThread2 clone() {
    return new ChatThread2(lastCreatedMessage, lastUpdated, voyageID, displayName, wall, users);
  }

  /**
   * Firestore object mapping needs this no-argument constructor; the strings start empty while
   * lastUpdated and users stay null until set.
   */
  public ChatThread2() {
    lastCreatedMessage = "";
    voyageID = "";
    displayName = "";
  }

  /**
   * Passes the first task argument, not the second, to the listener.
   */
  public static void notifyComplete(OnCompleteListener listener1, Task documentReferenceTask, Task task) {
    listener1.onComplete(documentReferenceTask);
  }

  /**
   * Runs after the thread add completes and acts only on success. It reads the new document ID
   * and, in one batch, sets the field path built from "threads.", the voyage ID, "." and that ID
   * to 1 on both the tour leader's and the current user's documents, so either both entries are
   * written or neither is. On failure it writes nothing and the listener is not called.
   */
  static void addThreadToUsers(FirebaseFirestore db, String tourLeader, ChatThread2 currentThread, String currentUser, OnCompleteListener listener, Task documentReferenceTask) {
    if (documentReferenceTask.isSuccessful()) {
      DocumentReference result = (DocumentReference) documentReferenceTask.getResult();
      String tid = result.getId();
      WriteBatch addAsUserToThread = db.batch();
      addAsUserToThread.update(db.collection("apps/alive_travel_app/users").document(tourLeader),
              StringHelper.buildFour("threads.", currentThread.voyageID, ".", tid), 1);
      addAsUserToThread.update(db.collection("apps/alive_travel_app/users").document(currentUser),
              StringHelper.buildFour("threads.", currentThread.voyageID, ".", tid), 1);
      Task commitTask = addAsUserToThread.commit();
      // Without a listener the batch still commits; only the completion callback is skipped.
      if (listener != null) {
        commitTask.addOnCompleteListener(new TaggedDispatcher(listener, documentReferenceTask, 6));
      }
    }
  }

  public static void createChatThread(String tourLeader, String currentUser, String voyageID, FirebaseFirestore db, OnCompleteListener<DocumentReference> listener) {
    ChatThread2 currentThread = createUserThread(tourLeader, currentUser, voyageID);
    // once the thread document exists, register it on both users
    db.collection("apps/alive_travel_app/threads").add(currentThread)
            .addOnCompleteListener(task -> addThreadToUsers(db, tourLeader, currentThread, currentUser, listener, task));

  }

  /**
   * Both members start active and the thread is not a wall. lastUpdated is the device time at
   * creation, and displayName and lastCreatedMessage keep their empty defaults.
   */
  private static ChatThread2 createUserThread(String tourLeader, String currentUser, String voyageID) {
    ChatThread2 currentThread = new ChatThread2();
    currentThread.lastUpdated = new Date();
    currentThread.users = new HashMap<>();
    HashMap<String, Object> tourGuideData = new HashMap<>();
    tourGuideData.put("active", true);
    currentThread.users.put(tourLeader, tourGuideData);
    HashMap<String, Object> tourMemberData = new HashMap<>();
    tourMemberData.put("active", true);
    currentThread.users.put(currentUser, tourMemberData);
    currentThread.voyageID = voyageID;
    currentThread.wall = false;
    return currentThread;
  }

  /**
   * Deletes only the message document; thread fields such as lastCreatedMessage are left as they
   * were.
   */
  public static Task<Void> deletePicture(String threadID, String mid) {
    return FirebaseFirestore.getInstance()
            .document(String.format("apps/alive_travel_app/threads/%s/messages/%s", threadID, mid)).delete();
  }


  /**
   * Runs only when the like flag write succeeded. A true
   * bookmarked value means the message was liked before, so the count drops by one. The increment
   * is applied on the server, so concurrent likes are not lost.
   */
  static void incrementLikes(boolean bookmarked, String threadID, String mid, Task mTaskResponse) {
    // A null task counts as success, so a direct call with no earlier write still changes the
    // count.
    if (mTaskResponse != null && !mTaskResponse.isSuccessful()) {
      return;
    }
    HashMap<String, Object> increment = new HashMap<>();
    // For example, bookmarked=true sends increment(-1), so a stored 4 becomes 3.
    increment.put("likesCount", FieldValue.increment(bookmarked ? -1L : 1L));
    FirebaseFirestore.getInstance().document(String.format("apps/alive_travel_app/threads/%s/messages/%s", threadID, mid))
            .update(increment);
  }

  /**
   * Writes the preview, the timestamp and this user's read marker in one update, so the new
   * message also counts as read by its author. The key uses uIdx in plain decimal: 2 gives
   * users.2.lastReadMessage.
   */
  public static Task<Void> updateLastCreatedMessage(String mName, int uIdx, String threadID) {
    HashMap<String, Object> increment = new HashMap<>();
    increment.put("lastCreatedMessage", mName);
    increment.put("lastUpdated", new Date());
    increment.put("users." + uIdx + ".lastReadMessage", mName);
    return FirebaseFirestore.getInstance().document(String.format("apps/alive_travel_app/threads/%s", threadID))
            .update(increment);
  }

  /**
   * The flag written is the inverse of bookmarked. Unliked (false) stores true and then adds one;
   * liked (true) stores false and then subtracts one. The count change waits for the flag write
   * and is skipped if that write fails.
   */
  public static void updateLikesCount(boolean bookmarked, String threadID, String mid,
                                      int uIdx) {
    Task<Void> like_task = updateUserLike(!bookmarked, mid, uIdx, threadID);
    like_task.addOnCompleteListener(task -> incrementLikes(bookmarked, threadID, mid, task));
  }

  /**
   * Always refreshes lastUpdated and this user's read marker, but moves the thread preview to
   * mName only when sent is true.
   */
  public static Task<Void> updateReadStatus(String id, int uIdx,
                                                      boolean sent, String mName) {
    HashMap<String, Object> increment = new HashMap<>();
    increment.put("lastUpdated", new Date());
    if (sent) {
      increment.put("lastCreatedMessage", mName);
    }
    increment.put("users." + StringHelper.prependInt(uIdx, "") + ".lastReadMessage", mName);
    return FirebaseFirestore.getInstance().document(String.format("apps/alive_travel_app/threads/%s", id))
            .update(increment);
  }

  /**
   * Sets uploaded to 1 on the message; a Firestore update fails if the message document does not
   * exist.
   */
  public static Task<Void> updateUploadStatus(String threadId, String mid) {
    HashMap<String, Object> increment = new HashMap<>();
    increment.put("uploaded", 1);
    return FirebaseFirestore.getInstance()
            .document(String.format("apps/alive_travel_app/threads/%s/messages/%s", threadId, mid))
            .update(increment);
  }

  /**
   * The nested field path built from the user index and the message ID changes one entry of that
   * user's likes map and leaves its other entries in place.
   */
  public static Task<Void> updateUserLike(boolean bookmarked, String mid, int uIdx
          , String threadID) {
    HashMap<String, Object> increment = new HashMap<>();
    increment.put(StringHelper.buildFour(
            "users.", StringHelper.prependInt(uIdx, ""), ".likes.", mid
    ), bookmarked);
    return FirebaseFirestore.getInstance().document(String.format("apps/alive_travel_app/threads/%s", threadID))
            .update(increment);
  }

  /**
   * Touches only the user's read marker; lastUpdated and lastCreatedMessage stay unchanged.
   */
  public static Task<Void> updateWallLastReadCreatedMessage(String mName, int uIdx, String threadID) {
    HashMap<String, Object> increment = new HashMap<>();
    increment.put("users." + StringHelper.prependInt(uIdx, "") + ".lastReadMessage", mName);
    return FirebaseFirestore.getInstance().document(String.format("apps/alive_travel_app/threads/%s", threadID))
            .update(increment);
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getLastCreatedMessage() {
    return lastCreatedMessage;
  }

  /**
   * Looks the member up by the decimal string of viewID (7 becomes "7"). Returns null when users
   * or that member is missing; otherwise the stored value goes through AppUtils.toStringOrEmpty.
   */
  public String getLastReadMessageId(int viewID) {
    String lastReadMessage = null;
    if (users != null) {
      Map<String, Object> userThread = users.get(viewID + "");
      if (userThread != null) {
        lastReadMessage = AppUtils.toStringOrEmpty(userThread.get("lastReadMessage"));
      }
    }
    return lastReadMessage;
  }

  public Date getLastUpdated() {
    return lastUpdated;
  }

  /**
   * Returns the stored likes map itself, so edits to it change this thread's data. Returns null if
   * users or the member is missing, or if likes is not a Map. The cast is unchecked, so its values
   * are assumed to be Boolean.
   */
  public Map<String, Boolean> getLikes(int viewID) {
    Map<String, Boolean> likes = null;
    if (users != null) {
      Map<String, Object> userThread = users.get(viewID + "");
      if (userThread != null) {
        Object userLikes = userThread.get("likes");
        if (userLikes instanceof Map) {
          likes = (Map<String, Boolean>) userLikes;
        }
      }
    }
    return likes;
  }

  /**
   * Returns the first key, in the map's iteration order, that differs from userId ignoring case
   * and whose active flag parses true; returns null if there is none. With more than two active
   * members the result depends on that order.
   */
  public String getSecondUserId(String userId) {
    String user2 = null;
    if (users != null) {
      for (Entry<String, Map<String, Object>> entry : users.entrySet()) {
        String otherUID = entry.getKey();
        if (!otherUID.equalsIgnoreCase(userId)) {
          Map<String, Object> otherUserData = entry.getValue();
          boolean isActive = AppUtils.parseBooleanValue(otherUserData.get("active"));
          if (isActive) {
            user2 = otherUID;
            break;
          }
        }
      }
    }
    return user2;
  }

  public Map<String, Map<String, Object>> getUsers() {
    return users;
  }


  public String getVoyageID() {
    return voyageID;
  }

  public boolean isWall() {
    return wall;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setLastCreatedMessage(String lastCreatedMessage) {
    this.lastCreatedMessage = lastCreatedMessage;
  }

  public void setLastUpdated(Date lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public void setUsers(Map<String, Map<String, Object>> users) {
    this.users = users;
  }

  public void setVoyageID(String voyageID) {
    this.voyageID = voyageID;
  }

  public void setWall(boolean wall) {
    this.wall = wall;
  }

  /**
   * Collects the keys of active members other than entityIndex. Null users or an entityIndex of 0
   * or less gives an empty list. Example: with keys "3" and "5" both active, entityIndex 3 gives
   * ["5"].
   */
  public ArrayList<String> toFilteredUser(int entityIndex) {
    // This local list shadows the users field, which is reached below as this.users.
    ArrayList<String> users = new ArrayList<>();
    if (this.users != null && entityIndex > 0) {
      Set<Entry<String, Map<String, Object>>> entries = this.users.entrySet();
      Iterator<Entry<String, Map<String, Object>>> iterator = entries.iterator();
      while (iterator.hasNext()) {
        Entry<String, Map<String, Object>> userEntry = iterator.next();
        String entityStringIdx = userEntry.getKey();
        int entityIdx = AppUtils.parseIntObject(entityStringIdx);
        if (entityIdx == entityIndex) {
          continue;
        }
        Map<String, Object> userData = userEntry.getValue();
        boolean isActive = AppUtils.parseBooleanValue(userData.get("active"));
        if (!isActive) {
          continue;
        }
        users.add(entityStringIdx);
      }
    }
    return users;
  }
}
