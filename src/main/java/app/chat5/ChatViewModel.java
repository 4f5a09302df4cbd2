/*
 * Turns the current values of three live sources (messages, the user index and the voyage group)
 * into one list of display entries and publishes it on resultLiveData as a PagerState, together
 * with a read bookmark, a chat title and two flags. buildItems works on a copied message list, a
 * rebuilt index and a cloned group. It fills per-message display fields such as sender name, time,
 * leader star, pin and a 1–4 run position, and it inserts a date separator entry whenever the day
 * label changes. It also queues uploads for the current user's images that are not yet uploaded,
 * and on an attached, incomplete load it deletes local voyage files that no message names. All
 * three source fields must be assigned before the first call, and the two formatters are created
 * on first use and then reused.
 */
package app.chat5;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.alivetravel.app.R;
import com.google.firebase.firestore.DocumentChange;
import com.velbevik.dao.model.container.travel.StringHelper;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import chat.viewmodel.ChatListFirestoreListener;
import app.chat.UserProfile;
import app.data.ChatUserState;
import app.data.PagerState;
import chatstate.UserIndex;
import app.chat7.ChatEntry;
import app.chat7.NamedVoyageGroup;
import common.CommonUtils;
import app.executor2.BackgroundExecutor;
import app.model3.Place2;
import app.travel.util.AppContextHelper;
import app.trip.support.TripHelper;
import app.api.PictureUploader;
import app.api.UploadStatusListener;
import util.AppUtils;
import app.util5.SessionStore;

public class ChatViewModel extends AndroidViewModel
{
    /**
     * Receives one PagerState per buildItems call through setValue, which LiveData only allows on
     * the main thread.
     */
    public final MediatorLiveData<PagerState> resultLiveData;

    public static final int DEFAULT_PAGE = 0;

    /**
     * buildItems calls getValue() on all three sources before anything else, so each must be
     * assigned first; a null user index or group value is handled further down.
     */
    public ChatListFirestoreListener voyageSource;
    public MessageListener messageSource;
    public UserListener userSource;

    /**
     * Created on first use for an entry dated neither today nor yesterday, then reused for dated
     * separator labels.
     */
    public DateTimeFormatter dateFormatter;

    /**
     * ChangeObserver passes this as the deleted argument, and buildItems copies it onto every
     * message entry.
     */
    public boolean refreshing = false;

    /**
     * Handed to every PictureUploader and UploadStatusListener that buildItems starts.
     */
    public String voyageKey;
    /**
     * Created on the first message and reused to format each entry's subtitle.
     */
    public DateTimeFormatter timeFormatter;

    public ChatViewModel(Application app)
    {
        super(app);
        resultLiveData = new MediatorLiveData<>();
    }

    /**
     * attached enables the local file scan and pending uploads, and it decides which of the two
     * new-message flags can be set; deleted is copied onto each message entry; fullLoad only
     * suppresses the local file scan.
     */
    public final void buildItems( boolean attached, boolean deleted, boolean fullLoad)
    {
        ChatUserState messages = (ChatUserState) messageSource.getValue();
        ArrayList<ChatEntry> messagesCopy = ChatEntry.copyList(messages);
        UserIndex userIndex = (UserIndex) userSource.getValue();
        NamedVoyageGroup group = (NamedVoyageGroup) voyageSource.getValue();

        // Rebuilds the index keyed by each profile's own uid and drops null profiles and blank
        // uids, so later lookups by creatorID match on uid.
        if (userIndex != null) {
            UserIndex indexCopy = new UserIndex();
            Set<Map.Entry<String, UserProfile>> s = userIndex.index.entrySet();
            Iterator<Map.Entry<String, UserProfile>> it = s.iterator();
            while (it.hasNext()) {
                Map.Entry<String, UserProfile> entry = it.next();
                UserProfile user = entry.getValue();
                if (user != null && !AppUtils.isBlank(user.getUid())) {
                    indexCopy.index.put(user.getUid(), user.clone());
                }
            }
            userIndex = indexCopy;
        }
        if (group != null) {
            group = group.clone();
        }

        ArrayList<ChatEntry> items = new ArrayList<>();

        Context context = getApplication().getBaseContext();
        // The current user's id, compared with parsed creator ids to decide ownership, uploads and
        // the new-message flags; a value of 0 or below never matches as owner.
        int userID = SessionStore.getShareId(context);

        String readHead = group == null ? null : group.getLastReadMessageId(userID);
        Map<String, Boolean> likes = group == null ? null : group.getLikes(userID);
        // Becomes -1 without a group, which also turns off pending uploads because they require
        // voyageId > 0.
        int voyageId = group == null ? -1 : AppUtils.parseIntObject(group.voyageID);

        AppContextHelper appContext = AppContextHelper.forContext(context);
        String localPath = appContext.voyageDir(voyageId);

        List<ChatEntry> pendingUploads = new ArrayList<>();
        int count = 0;

        List<String> localFiles = null;
        // Local files are listed only when the message state is present and not complete and the
        // load is attached and not full; the loop then strikes out each image name that a message
        // references, and the remaining files are deleted after the loop.
        if (messages != null && !messages.complete)
        {
            if (attached && !fullLoad)
            {
                AppContextHelper appContext2 = AppContextHelper.forContext(context);
                String localPath1 = appContext2.voyageDir(voyageId);
                File localDirectory = new File(localPath1);
                String[] fileNames = localDirectory.list();
                if (fileNames != null)
                {
                    localFiles = new ArrayList<>(Arrays.asList(fileNames));
                }
            }
        }

        // Holds the index in items of the read-head message, or of the separator inserted just
        // before it, because count equals items.size() including separators. Example: with items
        // [sep, m0, m1] count is 3; if m2 is the read head on the same day, bookmark is 3, but if
        // m2 starts a new day, 3 is its separator and m2 lands at 4.
        int bookmark = -1;

        // The last separator added, compared with each message's day so that a new separator is
        // inserted only when the day changes between consecutive messages.
        ChatEntry dateSeparatorThread = null;
        for (int i = 0; i< messagesCopy.size(); ++i)
        {
            ChatEntry item = messagesCopy.get(i);
            if (localFiles != null && item.getType() == 1)
            {
                localFiles.remove(item.imageFileName);
            }

            // An image that the current user created and has not uploaded is queued only when its
            // file exists inside the voyage directory and the load is attached.
            if (item.getType() == 1 && item.getUploaded() != 1)
            {
                String creatorID = item.creatorID;
                int creatorIDInt = AppUtils.parseIntObject(creatorID);
                // continue skips the rest of the loop, so another user's image that is not yet
                // uploaded never reaches items.
                if (creatorIDInt != userID) continue;

                if (voyageId > 0 && attached)
                {
                    String fileName = item.imageFileName;
                    String voyageDir = AppContextHelper.forContext(context).voyageDir(voyageId);
                    File localImage = new File(voyageDir + "/" + fileName);
                    if (isInsideDir(voyageDir, localImage) && localImage.exists())
                    {
                        pendingUploads.add(item);
                    }
                }
            }

            // Every entry gets the same summary, the group's last created message, or an empty
            // string without a group.
            item.summary = group == null ? "" : group.getLastCreatedMessage();

            if (userIndex != null && AppUtils.isBlank(item.description))
            {
                String creatorID = item.creatorID;
                UserProfile user = (UserProfile) userIndex.index.get(creatorID);
                item.description = user == null ? "" : user.getUserName();
            }
            boolean leader = false;
            if (userIndex != null)
            {
                String creatorID = item.creatorID;
                String filter = StringHelper.prependInt(voyageId, "");
                // Starred when the creator's profile reports tour leader for a filter built from
                // voyageId.
                leader = isTourLeaderOrFallback(creatorID, userIndex, filter);
            }
            item.starred = leader;
            String chatID = item.chatName;
            // The pin comes from the current user's likes map in the group, keyed by the entry's
            // chatName.
            item.pinned = likes != null && app.util5.AppUtils.unboxBoolean(likes.get(chatID));

            // Save bookmark
            if (group != null && bookmark == -1) {
                // Only the first match counts, a blank read head never matches, and the comparison
                // ignores case.
                if (!AppUtils.isBlank(readHead) && chatID.equalsIgnoreCase(readHead))
                {
                    bookmark = count;
                }
            }

            if (timeFormatter == null)
            {
                timeFormatter = AppUtils.getTimeFormatter(getApplication());
            }
            ZonedDateTime zonedDateTime = TripHelper.toZonedDateTime(item.createdAt);
            String formattedTime = timeFormatter.format(zonedDateTime);
            item.subtitle = formattedTime;

            boolean owned = false;
            if (userID > 0 && userID == AppUtils.parseIntObject(item.creatorID))
            {
                owned = true;
            }

            LocalDate itemDate = TripHelper.toZonedDateTime(item.createdAt).toLocalDate();
            boolean sameDay = itemDate.isEqual(LocalDate.now());
            // Today and yesterday use fixed labels identified by chatName -50 and -51; any other
            // day uses a locale-formatted date compared by ownerId, so messages on two different
            // past dates each get their own separator.
            if (sameDay)
            {
                if (dateSeparatorThread == null || !"-50".equalsIgnoreCase(dateSeparatorThread.chatName))
                {
                    dateSeparatorThread = new ChatEntry("-50");
                    dateSeparatorThread.ownerId = context.getString(R.string.Today);
                    dateSeparatorThread.archived = true;
                    items.add(dateSeparatorThread);
                    ++count;
                }
            }
            else if (TripHelper.isYesterday(item.createdAt))
            {
                if (dateSeparatorThread == null || !"-51".equalsIgnoreCase(dateSeparatorThread.chatName))
                {
                    dateSeparatorThread = new ChatEntry("-51");

                    dateSeparatorThread.ownerId = context.getString(R.string.Yesterday);
                    dateSeparatorThread.archived = true;
                    items.add(dateSeparatorThread);
                    ++count;
                }
            }
            else
            {
                // date separator
                if (dateFormatter == null)
                {
                    dateFormatter = AppUtils.getDateFormatterForLocale(getApplication());
                }

                String formattedDate = dateFormatter.format(TripHelper.toZonedDateTime(item.createdAt));
                if (dateSeparatorThread == null || !Objects.equals(dateSeparatorThread.ownerId, formattedDate))
                {
                    dateSeparatorThread = new ChatEntry(formattedDate);
                    dateSeparatorThread.ownerId = formattedDate;
                    dateSeparatorThread.archived = true;
                    items.add(dateSeparatorThread);
                    ++count;
                }
            }

            // muted records whether the current user wrote the message.
            item.muted = owned;

            ChatEntry nextItem = (ChatEntry) AppUtils.getItemOrNull(i + 1, messagesCopy);
            ChatEntry previousItem = (ChatEntry) AppUtils.getItemOrNull(i - 1, messagesCopy);

            boolean sameGroupBefore = false;
            // Neighbours belong to the same run when the creator matches case-insensitively and
            // they are at most 60 seconds apart; 10:00:00 then 10:00:45 groups, but 10:00:00 then
            // 10:01:30 does not.
            if (previousItem != null && CommonUtils.durationBetweenEpochs(previousItem.createdAt.getTime(), item.createdAt.getTime()).getSeconds() <= 60 && previousItem.creatorID.equalsIgnoreCase(item.creatorID))
            {
                sameGroupBefore = true;
            }

            boolean sameGroupAfter = false;
            if (nextItem != null && CommonUtils.durationBetweenEpochs(item.createdAt.getTime(), nextItem.createdAt.getTime()).getSeconds() <= 60 && item.creatorID.equalsIgnoreCase(nextItem.creatorID))
            {
                sameGroupAfter = true;
            }

            // For the user's own messages, sep1 reduces to not sameGroupBefore. Trace for three
            // quick messages A, B, C from one other user: A has no previous message, so sep1 holds
            // and sep2 does not, giving 2; B gets 3; C has no next message, so sep2 holds, giving
            // 4.
            boolean sep1 = (!owned && (previousItem == null || !item.creatorID.equalsIgnoreCase(previousItem.creatorID))) || !sameGroupBefore;
            boolean sep2 = (nextItem != null && !item.creatorID.equalsIgnoreCase(nextItem.creatorID)) || !sameGroupAfter;
            item.selected = sameGroupAfter && !sep2;
            item.expanded = true;

            // Position inside a run of grouped messages: 1 single, 2 first, 3 middle, 4 last
            if (sep2 && sep1)
            {
                item.expanded = false;
                item.unreadCount = 1;
            }
            else if (sep2)
            {
                item.selected = false;
                item.unreadCount = 4;
            }
            else if (sep1)
            {
                item.expanded = false;
                item.unreadCount = 2;
            }
            else {
                item.unreadCount = 3;
            }

            // Image entries get a Place2 built from the file name and the voyage directory.
            if (item.getType() == 1)
            {
                item.photo = new Place2(item.imageFileName, null, localPath);
            }

            item.sortOrder = voyageId;
            item.checked = true;
            item.deleted = deleted;
            items.add(item);
            ++count;
        }

        // Connectivity is checked per item, and each upload runs on the IO executor with a
        // listener tied to the entry's chatName.
        for (ChatEntry chatThread : pendingUploads)
        {
            if (CommonUtils.hasInternetConnection(context))
            {
                String localImagePath = chatThread.imageFileName;

                PictureUploader task = new PictureUploader(userID, voyageId, localImagePath, voyageKey, context, new UploadStatusListener(chatThread.chatName, voyageKey, userID));
                BackgroundExecutor.runOnIo(task);
            }
        }

        // Deletes the files still left in the list, meaning no message in this copy named them.
        if (localFiles != null && attached)
        {
            for (String localFile : localFiles)
            {
                File localImage = new File(AppContextHelper.forContext(context).voyageDir(voyageId) + "/" + localFile);
                localImage.delete();
            }
        }

        ChatEntry lastMessage = (ChatEntry) AppUtils.getItemOrNull(messagesCopy.size() - 1, messagesCopy);
        // A message counts as new when the last entry was reported ADDED by Firestore and is not
        // the read head.
        boolean newMessage = lastMessage != null && lastMessage.changeType == DocumentChange.Type.ADDED && !lastMessage.chatName.equalsIgnoreCase(readHead);

        boolean readOnly = false;
        boolean scrollAlone = false;
        // When attached, readOnly is set if the current user sent the new message; otherwise
        // scrollAlone is set if someone else sent it.
        if (attached)
        {
            readOnly = newMessage && userID > 0 && userID == AppUtils.parseIntObject(lastMessage.creatorID);
        }
        else
        {
            scrollAlone = newMessage && userID > 0 && userID != AppUtils.parseIntObject(lastMessage.creatorID);
        }

        String voyageTitle = null;
        // For a non-wall group the title is the name of a member other than the current user, or
        // empty if that member is not in the index; with several such members, the last one
        // iterated wins.
        if (userIndex != null && group != null && !group.isWall())
        {
            for (String voyageID : group.getUsers().keySet())
            {
                if (!voyageID.equalsIgnoreCase(userID + ""))
                {
                    UserProfile userTarget = (UserProfile) userIndex.index.get(voyageID);
                    voyageTitle = userTarget == null ? "" : userTarget.getUserName();
                }
            }
        }

        boolean hasInternet = CommonUtils.hasInternetConnection(getApplication());
        // When offline, a -52 alert entry is added after all messages and readOnly is forced on.
        if (!hasInternet)
        {
            ChatEntry alert = new ChatEntry("-52");
            alert.ownerId = context.getString(R.string.You_are_not_connected_to_the_Internet);
            alert.archived = true;
            items.add(alert);
            readOnly = true;
        }

        this.resultLiveData.setValue(
                new PagerState(bookmark, voyageTitle, readOnly, scrollAlone, group, items));
    }

    /**
     * Resolves both paths canonically and compares prefixes with a trailing separator, so ".."
     * segments cannot escape and a sibling such as /v/12x does not match /v/12; any IOException
     * counts as outside.
     */
    private static boolean isInsideDir(String dir, File file)
    {
        try
        {
            String base = new File(dir).getCanonicalPath();
            if (!base.endsWith(File.separator)) base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException ex)
        {
            return false;
        }
    }

    /**
     * Returns false for a blank id or an id missing from the index.
     */
    private boolean isTourLeaderOrFallback(String userID, UserIndex userIndex, String tourFilter)
    {
        if (AppUtils.isBlank(userID)) return false;
        UserProfile user = (UserProfile) userIndex.index.get(userID);
        return user != null && user.isTourLeader(tourFilter);
    }
}
