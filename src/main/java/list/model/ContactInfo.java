/*
 * Holds one contact's names, email, phone and verified flag under an integer key, for list
 * adapters and for passing in a Parcel. It has two comparisons. equals and hashCode compare text
 * case-insensitively, treat null as an empty string and ignore the key. areContentsTheSame
 * compares every field exactly, key included.
 */
package list.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.links.ParcelCreator;
import app.list.adapter.Identifiable;
import app.util5.AppUtils;

import java.util.Objects;

public class ContactInfo implements Parcelable, Identifiable {

    public String firstName;

    public String email;

    public String lastName;

    public String phone;

    public int key;

    public boolean verified = false;

    @Override
    public int getId() {
        return key;
    }

    public ContactInfo(int key) {
        this.key = key;
    }

    public ContactInfo() {
    }

    public static final Creator<ContactInfo> CREATOR = new ParcelCreator(25);

    @Override
    public boolean areContentsTheSame(Object other) {
        // other must be non-null, because getClass is called on it.
        if (this.getClass() != other.getClass()) return false;
        ContactInfo that = (ContactInfo) other;
        return verified == that.verified
                && key == that.key
                && Objects.equals(firstName, that.firstName)
                && Objects.equals(email, that.email)
                && Objects.equals(lastName, that.lastName)
                && Objects.equals(phone, that.phone);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || this.getClass() != other.getClass()) return false;
        final ContactInfo that = (ContactInfo) other;
        // Example: "Ann" with a null email equals "ANN" with an empty email, yet
        // areContentsTheSame is false for the same pair.
        return verified == that.verified
                && AppUtils.stringOrDefault(firstName, "").equalsIgnoreCase(AppUtils.stringOrDefault(that.firstName, ""))
                && AppUtils.stringOrDefault(email, "").equalsIgnoreCase(AppUtils.stringOrDefault(that.email, ""))
                && AppUtils.stringOrDefault(lastName, "").equalsIgnoreCase(AppUtils.stringOrDefault(that.lastName, ""))
                && AppUtils.stringOrDefault(phone, "").equalsIgnoreCase(AppUtils.stringOrDefault(that.phone, ""));
    }

    @Override
    public int hashCode() {
        // Hashes the case-folded, null-as-empty values that equals compares, plus verified; key is
        // left out here as it is in equals.
        return Objects.hash(AppUtils.hashIgnoreCase(AppUtils.stringOrDefault(firstName, "")),
                AppUtils.hashIgnoreCase(AppUtils.stringOrDefault(email, "")),
                AppUtils.hashIgnoreCase(AppUtils.stringOrDefault(lastName, "")),
                AppUtils.hashIgnoreCase(AppUtils.stringOrDefault(phone, "")), verified);

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // firstName is written as is and may be null, while null email, lastName and phone are
        // written as empty strings. A reader must follow the order firstName, email, lastName,
        // phone, verified, key.
        dest.writeString(firstName);
        dest.writeString(AppUtils.stringOrDefault(email, ""));
        dest.writeString(AppUtils.stringOrDefault(lastName, ""));
        dest.writeString(AppUtils.stringOrDefault(phone, ""));
        dest.writeInt(verified ? 1 : 0);
        dest.writeInt(key);
    }
}
