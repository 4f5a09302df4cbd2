/*
 * Parcelable list item with two notions of sameness. equals and hashCode compare name and address
 * ignoring case, with null treated as empty. areContentsTheSame also checks recordId and kind, and
 * it matches the name exactly. getId exposes recordId as the row identity.
 */
package app.recycler;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.ItemParcelCreator;

import app.list.adapter.Identifiable;

import java.util.Objects;

import app.util5.AppUtils;

public final class PhotoItem implements Parcelable, Identifiable {

    public static final Parcelable.Creator<PhotoItem> CREATOR = new ItemParcelCreator(11);

    public String name, address;
    public int recordId, kind;

    @Override
    public final boolean areContentsTheSame(Object obj) {
        // Unlike equals, this check calls obj.getClass() at once, so obj must not be null.
        if (PhotoItem.class != obj.getClass()) {
            return false;
        }
        PhotoItem note = (PhotoItem) obj;
        // The name is compared case-sensitively here. So "Paris" and "paris" are equal items whose
        // contents still differ, and the row is rebound.
        return recordId == note.recordId
                && Objects.equals(name, note.name)
                && kind == note.kind
                && Objects.equals(address, note.address);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    // Equal when name and address match, ignoring case; null counts as empty.
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (PhotoItem.class == obj.getClass()) {
            PhotoItem photoNote = (PhotoItem) obj;
            if (!AppUtils.stringOrDefault(this.name, "").equalsIgnoreCase(AppUtils.stringOrDefault(photoNote.name, ""))) {
                return false;
            }
            return AppUtils.stringOrDefault(this.address, "").equalsIgnoreCase(AppUtils.stringOrDefault(photoNote.address, ""));
        }
        return false;
    }

    @Override
    public final int getId() {
        return recordId;
    }

    @Override
    public final int hashCode() {
        // Uses the same null-to-empty mapping as equals, so a null address and an empty one give
        // equal items and equal hashes.
        return 31 * AppUtils.hashIgnoreCase(AppUtils.stringOrDefault(name, ""))
                + AppUtils.hashIgnoreCase(AppUtils.stringOrDefault(address, ""));
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order name, address, kind, recordId, which the creator must
        // read back in that order; a null address is written as "", but a null name stays null.
        dest.writeString(name);
        dest.writeString(AppUtils.stringOrDefault(address, ""));
        dest.writeInt(kind);
        dest.writeInt(recordId);
    }
}
