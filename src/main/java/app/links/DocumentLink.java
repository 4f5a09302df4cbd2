/*
 * Holds one link entry for a list: its target, labels, icon, JSON parameters and flags, and
 * flattens it into a Parcel that ParcelCreator with id 0 reads back field by field. getExtra reads
 * a parameter and falls back to a default. areContentsTheSame compares every stored field on top
 * of the inherited equality. isCached and isInternalLink sort the link string by exact value or
 * prefix.
 */
package app.links;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.json.JSONObject;

import app.util5.AppUtils;
import app.locale.UserPrefs;
import app.listing.IdentifiedItem;

public final class DocumentLink extends IdentifiedItem implements Parcelable {
    /**
     * Restores instances through the shared creator; id 0 selects the branch that reads the fields
     * in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<DocumentLink> CREATOR = new ParcelCreator(0);
    public String defaultValue;
    public boolean enabled;
    public boolean hidden;
    public org.json.JSONArray extraJson;
    public String iconUrl;
    public boolean isUserLink;
    public String link;
    public JSONObject params;
    public String subtitle;
    public String title;

    /**
     * Only enabled gets a value here (true); the other fields stay null or false until a caller
     * sets them.
     */
    public DocumentLink(int i) {
        super(i);
        this.enabled = true;
    }

    /**
     * Returns params[key] when the key exists and its text is not blank, otherwise defaultValue.
     * Example: params {"k":""} gives "" from optString, which is blank, so defaultValue is
     * returned; a null params or a missing key falls back the same way.
     */
    public final String getExtra(String key) {
        JSONObject jsonObject = this.params;
        String value;
        if (jsonObject != null && jsonObject.has(key)) {
            value = this.params.optString(key);
        } else {
            value = null;
        }
        return !AppUtils.isBlank(value) ? value : this.defaultValue;
    }

    /**
     * obj must not be null because getClass is called on it, and a subclass instance never matches
     * because the class must be exactly DocumentLink.
     */
    @Override
    public final boolean areContentsTheSame(Object obj) {
        if (DocumentLink.class != obj.getClass()) {
            return false;
        }
        return equals(obj) && this.enabled == ((DocumentLink) obj).enabled && this.isUserLink == ((DocumentLink) obj).isUserLink && Objects.equals(this.extraJson, ((DocumentLink) obj).extraJson) && Objects.equals(this.defaultValue, ((DocumentLink) obj).defaultValue) && Objects.equals(this.title, ((DocumentLink) obj).title) && Objects.equals(this.link, ((DocumentLink) obj).link) && Objects.equals(this.subtitle, ((DocumentLink) obj).subtitle) && Objects.equals(this.iconUrl, ((DocumentLink) obj).iconUrl) && Objects.equals(this.params, ((DocumentLink) obj).params);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(super.hashCode()), this.extraJson, Boolean.valueOf(this.enabled), this.defaultValue, this.title, this.link, this.subtitle, this.iconUrl, Boolean.FALSE, Boolean.valueOf(this.isUserLink), this.params);
    }

    /**
     * link must be non-null. Http links pass only if the URL check accepts them. The query branch
     * runs before the article prefix check, so an article link with a query is looked up in the
     * saved schemes rather than accepted outright. A "?" at index 0 is not treated as a query, so
     * such a link is matched whole.
     */
    public final boolean isCached(Context context) {
        if (this.link.startsWith("http")) {
            return AppUtils.isValidHttpUrl(this.link);
        }
        // Links with a query are looked up without it.
        int indexOf = this.link.indexOf("?");
        if (indexOf > 0) {
            return UserPrefs.getInstance(context).deeplinkSchemes.contains(this.link.substring(0, indexOf));
        }
        if (this.link.startsWith("travelapp://article")) {
            return true;
        }
        return UserPrefs.getInstance(context).deeplinkSchemes.contains(this.link);
    }

    /**
     * True only when the link matches none of the listed exact values (compared ignoring case) or
     * prefixes (compared with case). The chat link is the one value whose answer depends on a
     * flag: it counts as internal only when it is not a user link.
     */
    public final boolean isInternalLink() {
        if ("travelapp://chatsdk".equalsIgnoreCase(this.link)) {
            return !this.isUserLink;
        }
        return ("travelapp://guide_documents".equalsIgnoreCase(this.link) || "travelapp://contact".equalsIgnoreCase(this.link) || "travelapp://trip_contact".equalsIgnoreCase(this.link) || "travelapp://booking_options".equalsIgnoreCase(this.link) || this.link.startsWith("http") || this.link.startsWith("travelapp://deeplink") || this.link.startsWith("travelapp://article") || "travelapp://and_doc".equalsIgnoreCase(this.link)) ? false : true;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field order must match case 0 of ParcelCreator.
        parcel.writeInt(this.id);
        parcel.writeString(this.defaultValue);
        parcel.writeString(this.title);
        parcel.writeString(this.link);
        org.json.JSONArray extra = this.extraJson;
        // A null array is written as an empty string, which the reader treats as blank and leaves
        // the field null, so null survives the round trip.
        parcel.writeString(extra != null ? extra.toString() : "");
        JSONObject jsonObject = this.params;
        parcel.writeString(jsonObject != null ? jsonObject.toString() : "");
        // Booleans go out as 1 or 0 because the reader turns only 1 into true.
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.iconUrl);
        parcel.writeInt(this.isUserLink ? 1 : 0);
    }

    // Leaves enabled at its default; used when restoring from a parcel.
    public DocumentLink(int i, int flags) {
        super(i);
    }
}
