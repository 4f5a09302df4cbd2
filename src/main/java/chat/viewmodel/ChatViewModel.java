/*
 * Merges the message list from chatRepository and the group document from chatList into one
 * ordered list of rows, and posts it with scroll and refresh flags as a ResultHolder on
 * chatStateLiveData. Each build starts with a fixed intro row. For each message it adds a date
 * header when the day changes, marks where the message falls in a run by one author, and attaches
 * its image. On a first load it also starts uploads of the user's own images that are not yet
 * uploaded, and deletes local image files that no message names. chatRepository and chatList are
 * dereferenced at once, so both must be set before buildChatList is called.
 */
package chat.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.alivetravel.app.R;
import com.google.firebase.firestore.DocumentChange;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import app.api.GroupUploadListener;
import app.chat.ChatMessage;
import app.chat5.MessageListener;
import app.chat7.ChatEntry;
import app.chat7.NamedChatGroup;
import app.data.ChatUserState;
import app.executor2.BackgroundExecutor;
import app.model.ResultHolder;
import app.model3.Place2;
import app.reminder.TripEntryTask;
import app.travel.util.AppContextHelper;
import app.trip.support.TripHelper;
import app.util5.AppUtils;
import app.util5.SessionStore;

/**
 * Builds the rows of a chat screen and publishes them through chatStateLiveData. Both formatters are
 * created on first use and kept for later builds.
 */
public class ChatViewModel extends AndroidViewModel {
    public ChatListFirestoreListener chatList;
    public MessageListener chatRepository;
    public String threadId;
    public DateTimeFormatter dateFormatter;
    public DateTimeFormatter timeFormatter;
    public final MediatorLiveData chatStateLiveData;
    /**
     * Passed by ChatStateObserver as the isDeleted argument, and so copied onto each message's
     * deleted flag.
     */
    public boolean isLoading;
    public ReadyListener listener;

    public interface ReadyListener {
        void onReady();
    }

    public ChatViewModel(Application application) {
        super(application);
        this.chatStateLiveData = new MediatorLiveData();
        this.isLoading = false;
    }

    /**
     * isFirstLoad enables the upload and cleanup steps and selects which flags are computed.
     * isDeleted is copied onto every message row. justAfterAdd stops local files from being
     * collected for deletion.
     */
    public final void buildChatList(boolean isFirstLoad, boolean isDeleted, boolean justAfterAdd) {
        ChatUserState chatUserState = (ChatUserState) chatRepository.getValue();
        ArrayList messages = ChatEntry.copyList(chatUserState);
        NamedChatGroup namedChatGroup = (NamedChatGroup) chatList.getValue();
        // The published result carries a clone, not the instance that chatList holds.
        if (namedChatGroup != null) {
            namedChatGroup = namedChatGroup.clone();
        }
        ArrayList items = new ArrayList();
        Context context = getApplication();
        // The intro row is always items[0], so every later row's index in items is one more than
        // itemIndex at the moment that row is added.
        ChatEntry chatThread = new ChatEntry("-53");
        chatThread.ownerId = context.getString(R.string.Feel_free_to_send_us_a_message_if_you_have_any_questions_or_comments_about_your_trip__We_will_get_back_to_you_as_soon_as_possible__);
        chatThread.hidden = true;
        items.add(chatThread);
        Context baseContext = getApplication().getBaseContext();
        int shareId = SessionStore.getShareId(baseContext);
        String lastReadMessageId = namedChatGroup == null ? null : namedChatGroup.getLastReadMessageId(shareId);
        // Without a group, groupId is -1, which also turns off the upload step below because that
        // step needs groupId > 0.
        int groupId = namedChatGroup == null ? -1 : AppUtils.parseIntObject(namedChatGroup.groupId);
        String imageDirectory = AppContextHelper.getInstance(baseContext).getImageDirectory(shareId, groupId);
        ArrayList pendingUploads = new ArrayList();
        // Local image files that no message refers to any more are deleted afterwards
        ArrayList localFiles = null;
        // Files are listed only when the state is not complete, on a first load, and not right
        // after an add. Otherwise localFiles stays null and nothing is deleted.
        if (chatUserState != null && !chatUserState.complete) {
            if (isFirstLoad && !justAfterAdd) {
                String[] list = new File(AppContextHelper.getInstance(baseContext).getImageDirectory(shareId, groupId)).list();
                if (list != null) {
                    localFiles = new ArrayList(Arrays.asList(list));
                }
            }
        }

        int groupStart = -1;
        int itemIndex = 0;
        ChatEntry header = null;
        for (int chatIndex = 0; chatIndex < messages.size(); chatIndex++) {
            ChatEntry message = (ChatEntry) messages.get(chatIndex);
            // Each image message, including others' images skipped just below, protects its file
            // from deletion.
            if (localFiles != null && message.getType() == 1) {
                localFiles.remove(message.imageFileName);
            }

            // An image not yet uploaded is shown only to its creator. Others' such messages get no
            // row. The user's own ones are queued for upload on a first load when the file exists
            // locally.
            if (message.getType() == 1 && message.getUploaded() != 1) {
                if (AppUtils.parseIntObject(message.creatorID) != shareId) {
                    continue;
                }
                if (groupId > 0 && isFirstLoad) {
                    String imageFileName = message.imageFileName;
                    if (new File(AppContextHelper.getInstance(baseContext).getImageDirectory(shareId, groupId) + "/" + imageFileName).exists()) {
                        pendingUploads.add(message);
                    }
                }
            }

            // These display fields are reset on every build, whatever an earlier build set.
            message.summary = namedChatGroup == null ? "" : namedChatGroup.getLastCreatedMessage();
            message.starred = false;
            message.pinned = false;

            // Only the first case-insensitive match counts. groupStart becomes the items index of
            // the last row added so far. For example, with rows intro(0), header(1) and A(2), a
            // last-read message B on the same day gives groupStart 2.
            if (namedChatGroup != null && groupStart == -1 && !AppUtils.isBlank(lastReadMessageId) && message.chatName.equalsIgnoreCase(lastReadMessageId)) {
                groupStart = itemIndex;
            }

            if (timeFormatter == null) {
                timeFormatter = AppUtils.getTimeFormatter(getApplication());
            }

            message.subtitle = timeFormatter.format(TripHelper.toZonedDateTime(message.createdAt));
            // A shareId of 0 or less makes no message count as the user's own.
            boolean isMyMessage = (shareId > 0 && shareId == AppUtils.parseIntObject(message.creatorID));

            // Date headers: "-50" today, "-51" yesterday, otherwise the formatted date
            if (TripHelper.toZonedDateTime(message.createdAt).toLocalDate().isEqual(LocalDate.now())) {
                // Only the previous header is compared, so a day gets a single header only when
                // its messages are consecutive in the list.
                if (header == null || !"-50".equalsIgnoreCase(header.chatName)) {
                    header = new ChatEntry("-50");
                    header.ownerId = baseContext.getString(R.string.Today);
                    header.archived = true;
                    items.add(header);
                    itemIndex++;
                }
            } else if (TripHelper.isYesterday(message.createdAt)) {
                if (header == null || !"-51".equalsIgnoreCase(header.chatName)) {
                    header = new ChatEntry("-51");
                    header.ownerId = baseContext.getString(R.string.Yesterday);
                    header.archived = true;
                    items.add(header);
                    itemIndex++;
                }
            } else {
                if (dateFormatter == null) {
                    dateFormatter = AppUtils.getDateFormatterForLocale(getApplication());
                }

                String format = dateFormatter.format(TripHelper.toZonedDateTime(message.createdAt));
                // Headers for older dates are matched by their formatted text, not by id.
                if (header == null || !Objects.equals(header.ownerId, format)) {
                    header = new ChatEntry(format);
                    header.ownerId = format;
                    header.archived = true;
                    items.add(header);
                    itemIndex++;
                }
            }

            message.muted = isMyMessage;
            // Neighbours come from the full message list, so skipped messages still affect
            // grouping.
            ChatMessage nextMessage = (ChatEntry) AppUtils.getItemOrNull(chatIndex + 1, messages);
            ChatMessage previousMessage = (ChatEntry) AppUtils.getItemOrNull(chatIndex - 1, messages);
            // Messages of the same author within a minute are shown as one group
            boolean closeToPrevious = previousMessage != null && app.util3.AppUtils.durationBetweenEpochs(previousMessage.createdAt.getTime(), message.createdAt.getTime()).getSeconds() <= 60 && previousMessage.creatorID.equalsIgnoreCase(message.creatorID);
            boolean closeToNext = nextMessage != null && app.util3.AppUtils.durationBetweenEpochs(message.createdAt.getTime(), nextMessage.createdAt.getTime()).getSeconds() <= 60 && message.creatorID.equalsIgnoreCase(nextMessage.creatorID);
            // Run markers go into unreadCount: 1 for a lone message, 2 for the first of a run, 3
            // for the middle, 4 for the last. Example with own messages at 10:00:00, 10:00:30 and
            // 10:02:00: the first gets 2 because it has no previous message and the next is 30 s
            // later. The second gets 4 because the next is 90 s later, so closeToNext is false.
            // The third gets 1.
            boolean startsGroup = (!isMyMessage && (previousMessage == null || !message.creatorID.equalsIgnoreCase(previousMessage.creatorID))) || !closeToPrevious;
            boolean endsGroup = (nextMessage != null && !message.creatorID.equalsIgnoreCase(nextMessage.creatorID)) || !closeToNext;
            message.selected = closeToNext && !endsGroup;
            message.expanded = true;
            if (endsGroup && startsGroup) {
                message.expanded = false;
                message.unreadCount = 1;
            } else if (endsGroup) {
                message.selected = false;
                message.unreadCount = 4;
            } else if (startsGroup) {
                message.expanded = false;
                message.unreadCount = 2;
            } else {
                message.unreadCount = 3;
            }

            // The image row points at the file name inside this user's and group's image
            // directory.
            if (message.getType() == 1) {
                message.photo = new Place2(message.imageFileName, null, imageDirectory);
            }

            message.checked = true;
            message.deleted = isDeleted;
            items.add(message);
            itemIndex++;
        }
        // Network access is checked once per queued message. Without a connection nothing is
        // started, and a later first-load build queues those messages again.
        Iterator uploadIterator = pendingUploads.iterator();
        while (uploadIterator.hasNext()) {
            ChatEntry pendingMessage = (ChatEntry) uploadIterator.next();
            if (app.util3.AppUtils.hasInternetConnection(baseContext)) {
                String imageFileName = pendingMessage.imageFileName;
                GroupUploadListener groupUploadListener = new GroupUploadListener(pendingMessage.chatName, shareId, groupId);
                BackgroundExecutor.runOnIo(new TripEntryTask(shareId, groupId, imageFileName, baseContext, groupUploadListener));
            }
        }
        // Only the names that no message removed from the list remain here.
        if (localFiles != null && isFirstLoad) {
            Iterator fileIterator = localFiles.iterator();
            while (fileIterator.hasNext()) {
                new File(AppContextHelper.getInstance(baseContext).getImageDirectory(shareId, groupId) + "/" + ((String) fileIterator.next())).delete();
            }
        }

        ChatEntry lastMessage = (ChatEntry) AppUtils.getItemOrNull(messages.size() - 1, messages);
        // A new message is the last one in the list when its change type is ADDED and it is not
        // the last-read message. When there are no messages, this is false.
        boolean hasNewMessage = !(lastMessage == null || lastMessage.changeType != DocumentChange.Type.ADDED || lastMessage.chatName.equalsIgnoreCase(lastReadMessageId));
        boolean scrollDown;
        boolean needRefresh;
        if (isFirstLoad) {
            // && binds tighter than ||: refresh when the last message is the group's last created
            // message, or when a new message is the user's own. hasNewMessage being true
            // guarantees that lastMessage is not null here.
            needRefresh = namedChatGroup != null && lastMessage != null && lastMessage.chatName.equalsIgnoreCase(namedChatGroup.getLastCreatedMessage()) || (hasNewMessage && shareId > 0 && shareId == AppUtils.parseIntObject(lastMessage.creatorID));
            scrollDown = false;
        } else {
            // After the first load, the list scrolls down only for a new message from someone
            // else.
            scrollDown = hasNewMessage && shareId > 0 && shareId != AppUtils.parseIntObject(lastMessage.creatorID);
            needRefresh = false;
        }

        // The offline notice is the last row, and being offline always forces needRefresh.
        if (!app.util3.AppUtils.hasInternetConnection(getApplication())) {
            ChatEntry offlineNotice = new ChatEntry("-52");
            offlineNotice.ownerId = baseContext.getString(R.string.You_are_not_connected_to_the_Internet);
            offlineNotice.archived = true;
            items.add(offlineNotice);
            needRefresh = true;
        }
        chatStateLiveData.setValue(new ResultHolder(groupStart, needRefresh, scrollDown, namedChatGroup, items));
    }
}
