/*
 * Travel group with a map position that also serves as a diffable list item and a Parcelable.
 * Identity rests on groupId together with the GeoPoint state: getId returns groupId, and equals
 * and hashCode both combine it with the superclass result. areContentsTheSame compares the
 * descriptive fields but not groupId or the coordinates.
 */
package app.poi2;

import android.location.Location;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import geo.GeoPoint;
import app.list.adapter.Identifiable;

public class TravelGroup extends GeoPoint implements android.os.Parcelable, Identifiable {
    public int count;
    public boolean enabled;
    public String address;
    public int start;
    public boolean active;
    public String description;
    public String email;
    public float radius;
    public String name;
    public String website;
    public int groupId;
    public int ownerId;
    public boolean officeId;
    public static final Parcelable.Creator<TravelGroup> CREATOR = new androidx.appcompat.widget.ItemParcelCreator(23);

    @Override
    public final boolean areContentsTheSame(Object obj) {
        // A null argument throws NullPointerException here, and a different subclass, such as
        // TravelGroupDetails compared with TravelGroup, never has the same contents.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TravelGroup travelGroup = (TravelGroup) obj;
        // Float.compare is used for radius, so two NaN radii count as equal.
        return start == travelGroup.start && count == travelGroup.count && active == travelGroup.active && enabled == travelGroup.enabled && Float.compare(travelGroup.radius, radius) == 0 && ownerId == travelGroup.ownerId && officeId == travelGroup.officeId && Objects.equals(address, travelGroup.address) && Objects.equals(name, travelGroup.name) && Objects.equals(email, travelGroup.email) && Objects.equals(website, travelGroup.website) && Objects.equals(description, travelGroup.description);
    }

    @Override
    public final void setLocation(Location location) {
        // Only the coordinates are copied; other Location data such as accuracy is not kept.
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass() || !super.equals(obj)) return false;
        return groupId == ((TravelGroup) obj).groupId;
    }

    @Override
    public final int getId() {
        return this.groupId;
    }

    @Override
    public final int hashCode() {
        // Hashes the same inputs that equals checks, so equal groups share a hash code.
        return Objects.hash(Integer.valueOf(super.hashCode()), Integer.valueOf(this.groupId));
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here is the wire format: any reader must consume the same sequence,
        // including the version-dependent encoding of the three flags.
        parcel.writeString(this.name);
        parcel.writeString(this.address);
        parcel.writeString(this.email);
        parcel.writeString(this.website);
        parcel.writeString(this.description);
        parcel.writeInt(this.groupId);
        parcel.writeInt(this.start);
        parcel.writeInt(this.count);
        parcel.writeInt(this.ownerId);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(this.active);
            parcel.writeBoolean(this.enabled);
            parcel.writeBoolean(this.officeId);
        } else {
            // Below Android 10 each flag is written as an int, 1 for true and 0 for false;
            // officeIdFlag starts at 1 and drops to 0 when officeId is false.
            int officeIdFlag = 1;
            parcel.writeInt(this.active ? 1 : 0);
            parcel.writeInt(this.enabled ? 1 : 0);
            if (!officeId) {
                officeIdFlag = 0;
            }
            parcel.writeInt(officeIdFlag);
        }
        parcel.writeFloat(this.radius);
    }

    public TravelGroup(Poi poi) {
        super(poi);
        // Fields not set here keep their defaults: email, website, description, enabled, officeId
        // and ownerId.
        this.groupId = poi.poiId2;
        this.name = poi.name;
        this.radius = poi.rating;
        this.start = poi.subjectId;
        this.count = poi.mainColor;
        this.address = poi.symbol;
        this.active = poi.showRating;
    }

    public TravelGroup() {
    }

    public TravelGroup(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
