/*
 * Holds the offer and email texts of one message center notification, read from its string
 * "metadata" map (as NotificationMessage.toAlsalorData does) or rebuilt from a Parcel. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, because a Parcel keeps
 * no field names. Identity and content are checked separately: equals and hashCode use only
 * documentSnapshotId, while areContentsTheSame compares every field, so a changed read flag shows
 * up as a content change on the same item.
 */
package app.message2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.Objects;

/***
 * Extract alsalor data from the "metadata" map of a notification.
 */
public class AlsalorData implements Parcelable {


    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<AlsalorData> CREATOR = new Creator<AlsalorData>() {
        @Override
        public AlsalorData createFromParcel(Parcel in) {
            return new AlsalorData(in);
        }

        @Override
        public AlsalorData[] newArray(int size) {
            return new AlsalorData[size];
        }
    };
    /**
     * The only field used by equals and hashCode; it is final, so an instance's identity cannot
     * change after it is built.
     */
    private final String documentSnapshotId;
    private String action_button_text;
    private String cancel_button_text;
    private String email_body;
    private String email_return_address;
    private String email_subject;
    private String offer_text_html;
    private String valid_from;
    private String valid_to;
    private boolean isRead;
    private String response_url;

    /**
     * Each field is read from the map under the key that matches its name, so a missing key leaves
     * that field null. A null metadata map throws NullPointerException on the first get.
     */
    public AlsalorData(Map<String, String> metadata, String documentSnapshotId, boolean read) {
        this.action_button_text = metadata.get("action_button_text");
        this.cancel_button_text = metadata.get("cancel_button_text");
        this.email_body = metadata.get("email_body");
        this.email_return_address = metadata.get("email_return_address");
        this.email_subject = metadata.get("email_subject");
        this.offer_text_html = metadata.get("offer_text_html");
        this.valid_from = metadata.get("valid_from");
        this.valid_to = metadata.get("valid_to");
        this.response_url = metadata.get("response_url");
        this.documentSnapshotId = documentSnapshotId;
        this.isRead = read;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Moving one read without the matching write
     * shifts every later field. The read flag travels as an int, with 1 meaning true, between
     * valid_to and response_url.
     */
    public AlsalorData(Parcel in) {
        documentSnapshotId = in.readString();
        action_button_text = in.readString();
        cancel_button_text = in.readString();
        email_body = in.readString();
        email_return_address = in.readString();
        email_subject = in.readString();
        offer_text_html = in.readString();
        valid_from = in.readString();
        valid_to = in.readString();
        isRead = in.readInt() == 1;
        response_url = in.readString();
    }

    /**
     * Compares every field, isRead included. This tells whether an item that equals() already
     * matched has changed.
     */
    public boolean areContentsTheSame(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        AlsalorData that = (AlsalorData) o;
        return isRead == that.isRead &&
                Objects.equals(documentSnapshotId, that.documentSnapshotId) &&
                Objects.equals(action_button_text, that.action_button_text) &&
                Objects.equals(cancel_button_text, that.cancel_button_text) &&
                Objects.equals(email_body, that.email_body) &&
                Objects.equals(email_return_address, that.email_return_address) &&
                Objects.equals(email_subject, that.email_subject) &&
                Objects.equals(offer_text_html, that.offer_text_html) &&
                Objects.equals(valid_from, that.valid_from) &&
                Objects.equals(valid_to, that.valid_to) &&
                Objects.equals(response_url, that.response_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only documentSnapshotId counts, so two instances with the same id but different texts or
     * read state are equal. Two instances that both have a null id are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlsalorData that = (AlsalorData) o;
        return Objects.equals(documentSnapshotId, that.documentSnapshotId);
    }

    public String getAction_button_text() {
        return action_button_text;
    }

    public String getCancel_button_text() {
        return cancel_button_text;
    }

    public String getDocumentSnapshotId() {
        return documentSnapshotId;
    }

    public String getEmail_body() {
        return email_body;
    }

    public String getEmail_return_address() {
        return email_return_address;
    }

    public String getEmail_subject() {
        return email_subject;
    }

    public String getOffer_text_html() {
        return offer_text_html;
    }

    public String getResponse_url() {
        return response_url;
    }

    public String getValid_from() {
        return valid_from;
    }

    public String getValid_to() {
        return valid_to;
    }

    /**
     * Hashes the same single field that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(documentSnapshotId);
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * The only setter in the class. It changes what areContentsTheSame returns but not equals or
     * hashCode.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * The write order is the contract that the Parcel constructor reads back. Any change must be
     * made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(documentSnapshotId);
        dest.writeString(action_button_text);
        dest.writeString(cancel_button_text);
        dest.writeString(email_body);
        dest.writeString(email_return_address);
        dest.writeString(email_subject);
        dest.writeString(offer_text_html);
        dest.writeString(valid_from);
        dest.writeString(valid_to);
        dest.writeInt(isRead ? 1 : 0);
        dest.writeString(response_url);
    }
}
