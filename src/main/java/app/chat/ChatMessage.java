package app.chat;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;
import java.util.Objects;

/**
 * The type Chat message.
 */
public class ChatMessage {
    /**
     * Firestore maps this class by its field and property names, so renaming one changes the
     * stored field.
     */
    public String creatorID;
    public int type;
    public String text;
    /**
     * When createdAt is null at write time, Firestore fills in the server time. A non-null value
     * is stored as given.
     */
    @ServerTimestamp
    public Date createdAt;
    public int likesCount = 0;
    /**
     * Stays 0 until ChatThread.updateUploadStatus writes 1.
     */
    public long uploaded = 0;
    public boolean delivered;
    public String imageFileName;
    public int voyageID;
    /**
     * New messages default to "traveler". The copy constructor overwrites this with the source's
     * value, even null.
     */
    public String userType = "traveler";
    public String deviceInfo;
    /**
     * The constant TYPE_TEXT.
     */
    public static final int TYPE_TEXT = 0;
    /**
     * The constant TYPE_PHOTO.
     */
    public static final int TYPE_PHOTO = 1;

    /**
     * Instantiates a new Chat message.
     */
    public ChatMessage() {
    }

    /**
     * Instantiates a new Chat message.
     *
     * @param clone the clone
     */
    public ChatMessage(ChatMessage clone) {
        // The copy is shallow: createdAt is the same Date object as in the source, so mutating it
        // changes both.
        this.text = clone.text;
        this.creatorID = clone.creatorID;
        this.delivered = clone.isDelivered();
        this.type = clone.type;
        this.createdAt = clone.createdAt;
        this.imageFileName = clone.imageFileName;
        setUploaded(clone
                .getUploaded());
        setLikesCount(clone
                .getLikesCount());
        setVoyageID(clone.getVoyageID());
        setUserType(clone.getUserType());
        setDeviceInfo(clone.getDeviceInfo());
    }

    /**
     * Clone chat message.
     *
     * @return the chat message
     */
    @Override
    public ChatMessage clone() {
        return new ChatMessage(this);
    }

    /**
     * Hashes the same eleven fields areContentsTheSame compares. A message changed while it sits
     * in a hash-based collection is no longer found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(createdAt, creatorID, delivered, text, type,
                likesCount, uploaded, imageFileName,
                voyageID, userType, deviceInfo);
    }

    /**
     * Are contents the same boolean.
     *
     * @param o the o
     * @return the boolean
     */
    public boolean areContentsTheSame(Object o) {
        // getClass equality means a subclass instance never matches, and null gives false.
        if (o == null || getClass() != o
                .getClass()) return false;
        ChatMessage that = (ChatMessage) o;
        return delivered == that.delivered &&
                type == that.type &&
                likesCount == that.likesCount &&
                uploaded == that.uploaded &&
                voyageID == that.voyageID &&
                Objects.equals(createdAt
                        , that.createdAt) &&
                Objects.equals(creatorID,
                        that
                        .creatorID) &&
                Objects.equals(userType, that.userType) &&
                Objects.equals(text,
                        that.text) &&
                Objects.equals(imageFileName,
                        that.imageFileName) &&
                Objects.equals(deviceInfo,
                        that.deviceInfo);
    }

    /**
     * Gets creator id.
     *
     * @return the creator id
     */
    public String getCreatorID() {
        return creatorID;
    }

    /**
     * Sets creator id.
     *
     * @param creatorID the creator id
     */
    public void setCreatorID(String creatorID) {
        this.creatorID = creatorID;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Gets text.
     *
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Sets text.
     *
     * @param text the text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Gets created at.
     *
     * @return the created at
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Sets created at.
     *
     * @param createdAt the created at
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Gets image file name.
     *
     * @return the image file name
     */
    public String getImageFileName() {
        return imageFileName;
    }

    /**
     * Sets image file name.
     *
     * @param imageFileName the image file name
     */
    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * Gets likes count.
     *
     * @return the likes count
     */
    public int getLikesCount() {
        return likesCount;
    }

    /**
     * Sets likes count.
     *
     * @param likesCount the likes count
     */
    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    /**
     * Gets uploaded.
     *
     * @return the uploaded
     */
    public long getUploaded() {
        return uploaded;
    }

    /**
     * Sets uploaded.
     *
     * @param uploaded the uploaded
     */
    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * Gets voyage id.
     *
     * @return the voyage id
     */
    public int getVoyageID() {
        return voyageID;
    }

    /**
     * Sets voyage id.
     *
     * @param voyageID the voyage id
     */
    public void setVoyageID(int voyageID) {
        this.voyageID = voyageID;
    }

    /**
     * Gets user type.
     *
     * @return the user type
     */
    public String getUserType() {
        return userType;
    }

    /**
     * Sets user type.
     *
     * @param userType the user type
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Is delivered boolean.
     *
     * @return the boolean
     */
    public boolean isDelivered() {
        return delivered;
    }

    /**
     * Sets delivered.
     *
     * @param delivered the delivered
     */
    public void setDelivered(boolean
                                     delivered) {
        this.delivered = delivered;
    }

    /**
     * Gets device info.
     *
     * @return the device info
     */
    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Sets device info.
     *
     * @param deviceInfo the device info
     */
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
