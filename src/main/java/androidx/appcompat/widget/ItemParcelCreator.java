package androidx.appcompat.widget;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.poi2.TalbeVo;
import app.poi2.TravelGroup;
import app.recycler.PhotoItem;

/** Parcel creators of the app's parcelable items; kind picks the item, read in writeToParcel's order. */
public final class ItemParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ItemParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 11: {
                PhotoItem item = new PhotoItem();
                item.name = in.readString();
                item.address = in.readString();
                item.kind = in.readInt();
                item.recordId = in.readInt();
                return item;
            }
            case 23: {
                String name = in.readString();
                String address = in.readString();
                String email = in.readString();
                String website = in.readString();
                String description = in.readString();
                int groupId = in.readInt();
                int start = in.readInt();
                int count = in.readInt();
                int ownerId = in.readInt();
                double latitude = in.readDouble();
                double longitude = in.readDouble();
                TravelGroup group = new TravelGroup(latitude, longitude);
                group.name = name;
                group.address = address;
                group.email = email;
                group.website = website;
                group.description = description;
                group.groupId = groupId;
                group.start = start;
                group.count = count;
                group.ownerId = ownerId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    group.active = in.readBoolean();
                    group.enabled = in.readBoolean();
                    group.officeId = in.readBoolean();
                } else {
                    group.active = in.readInt() == 1;
                    group.enabled = in.readInt() == 1;
                    group.officeId = in.readInt() == 1;
                }
                group.radius = in.readFloat();
                return group;
            }
            default: {
                TalbeVo document = new TalbeVo();
                document.cacheKey = in.readString();
                document.id = in.readInt();
                document.fileName = in.readString();
                document.url = in.readString();
                document.creatorId = in.readInt();
                document.description = in.readString();
                document.presignedUrl = in.readString();
                document.mimeType = in.readString();
                document.type = in.readInt();
                document.order = in.readInt();
                document.downloadStatus = in.readInt();
                document.local = in.readInt() == 1;
                return document;
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 11:
                return new PhotoItem[size];
            case 23:
                return new TravelGroup[size];
            default:
                return new TalbeVo[size];
        }
    }
}
