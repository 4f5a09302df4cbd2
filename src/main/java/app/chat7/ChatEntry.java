/*
 * Chat list entry that adds display, ordering and status fields to a ChatMessage. Identity rests
 * on chatName alone: equals and hashCode ignore case, and getId hashes the name.
 * areContentsTheSame compares every field, so two entries with the same name can still differ in
 * content. clone and copyList make per-entry copies that keep changeType, while parceling writes
 * only chatName and imageFileName.
 */
package app.chat7;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.DocumentChange;

import app.chat.ChatMessage;
import app.data.ChatUserState;
import app.links.ParcelCreator;
import app.list.adapter.Identifiable;
import app.model3.Place2;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class ChatEntry extends ChatMessage implements Identifiable, Parcelable {
    public String summary;
    public String subtitle;
    public int sortOrder;
    public String description;
    public Place2 photo;

    public String ownerId;
    public boolean selected;
    public boolean starred;
    public boolean archived;
    public boolean hidden;
    public boolean deleted;


    /**
     * Firestore change kind (added, modified or removed) carried with the entry; clone copies it
     * and areContentsTheSame compares it.
     */
    public DocumentChange.Type changeType;

    public boolean pinned;
    public int unreadCount;
    public boolean muted;
    public boolean expanded;
    public String chatName;
    public boolean checked;

    public ChatEntry() {
        checked = false;
    }

    public ChatEntry(String name) {
        checked = false;
        chatName = name;
    }

    public ChatEntry(String name, ChatMessage message) {
        super(message);
        checked = false;
        chatName = name;
    }

    /**
     * A null state gives a new empty list; otherwise each element of state.entries is cast to
     * ChatEntry and cloned in order.
     */
    public static ArrayList<ChatEntry> copyList(ChatUserState state) {
        if (state == null) {
            return new ArrayList<>();
        }

        ArrayList<ChatEntry>  copy = new ArrayList(state.entries.size());
        for (ChatEntry chat : (ArrayList<ChatEntry>) state.entries) {
            ChatEntry chat2 = (ChatEntry) chat.clone();
            chat2.changeType = chat.changeType;
            copy.add(chat2);
        }

        return copy;
    }

    @Override
    public boolean areContentsTheSame(Object other) {
        if (other == null || this.getClass() != other.getClass())
            return false;

        if (!(super.areContentsTheSame(other)))
            return false;

        ChatEntry thread = ((ChatEntry) other);
        return this.checked == thread.checked &&
                this.pinned == thread.pinned &&
                this.muted == thread.muted &&
                this.unreadCount == thread.unreadCount &&
                this.selected == thread.selected &&
                this.expanded == thread.expanded &&
                Objects.equals(this.chatName, thread.chatName) &&
                Objects.equals(this.description, thread.description) &&
                Objects.equals(this.summary, thread.summary) &&
                Objects.equals(this.subtitle, thread.subtitle) &&
                this.sortOrder == thread.sortOrder &&
                Objects.equals(this.photo, thread.photo) &&
                Objects.equals(this.changeType, thread.changeType) &&
                this.archived == thread.archived &&
                this.hidden == thread.hidden &&
                Objects.equals(this.ownerId, thread.ownerId) &&
                this.starred == thread.starred &&
                this.deleted == thread.deleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares names ignoring case after stringOrDefault is applied to this name;
        // String.equalsIgnoreCase returns false when the other name is null.
        if (obj instanceof ChatEntry) {
            return AppUtils.stringOrDefault(this.chatName,"").equalsIgnoreCase(((ChatEntry) obj).chatName);
        } else {
            return false;
        }
    }

    @Override
    public int getId() {
        // Objects.hash over the name exactly as stored, with no case folding.
        return Objects.hash(this.chatName);
    }

    @Override
    public final ChatMessage clone() {
        // Builds the copy through the constructor that takes a ChatMessage, using super.clone(),
        // then copies each field of this class; photo is the same Place2 reference, not a copy.
        ChatEntry copy = new ChatEntry(this.chatName, super.clone());
        copy.changeType = this.changeType;
        copy.summary = this.summary;
        copy.subtitle = this.subtitle;
        copy.sortOrder = this.sortOrder;
        copy.description = this.description;
        copy.photo = this.photo;
        copy.ownerId = this.ownerId;
        copy.selected = this.selected;
        copy.starred = this.starred;
        copy.archived = this.archived;
        copy.hidden = this.hidden;
        copy.deleted = this.deleted;
        copy.pinned = this.pinned;
        copy.unreadCount = this.unreadCount;
        copy.muted = this.muted;
        copy.expanded = this.expanded;
        copy.checked = this.checked;
        return copy;
    }

    @Override
    public int hashCode() {
        // Hashes the name ignoring case, to match equals.
        return AppUtils.hashIgnoreCase(AppUtils.stringOrDefault(this.chatName, ""));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes chatName and then imageFileName, in that order, and nothing else.
        dest.writeString(this.chatName);
        dest.writeString(this.imageFileName);
    }

    public static final Creator<ChatEntry> CREATOR = new ParcelCreator(28);
}
