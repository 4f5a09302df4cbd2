/*
 * Builds place records in three ways: blank, copied from a Poi, or made from a picture or video
 * Uri. From a Uri it reads the EXIF position and date and falls back to the media's own date. It
 * then assigns a new local file name and copies region and address from the stored user. Identity
 * is the uuid compared without regard to case, so equals and hashCode ignore every other field.
 */
package date;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import androidx.exifinterface.media.ExifInterface;
import app.poi2.Poi;
import app.poi2.TimestampedEntity;
import app.poi2.Traveler;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.SessionStore;

import com.velbevik.dao.model.container.travel.StringHelper;

import java.time.OffsetDateTime;

public final class PlaceItem extends TimestampedEntity {

    public OffsetDateTime endTime;

    public OffsetDateTime createdAt;
    public int regionId;
    public int type;
    public String name, note, address, uuid, sourceName, label;
    public int categoryId;
    public int groupId;
    public String videoPath;
    public String localPath, thumbnailPath;
    public int sourceId;
    public int status;
    public int flags;
    public int rank;
    public int parentId;
    public OffsetDateTime startTime;
    public int idShare, journalIdShare;
    public OffsetDateTime date, updatedAt;

    public PlaceItem() {
        super();
    }

    /**
     * Base setup for each non-default constructor: a fresh uuid from AppUtils.newTempName, empty
     * strings for the text and path fields, and -1 for the unset ids, status and rank.
     */
    public PlaceItem(final int typeId, final String label) {
        super();
        this.status = -1;
        this.uuid = AppUtils.newTempName();
        this.name = "";
        this.localPath = "";
        this.videoPath = "";
        this.thumbnailPath = "";
        this.sourceId = -1;
        this.categoryId = -1;
        this.groupId = -1;
        this.rank = -1;
        this.note = "";
        this.flags = 0;
        this.type = typeId;
        this.label = label;
    }

    public PlaceItem(final Poi poi, final int typeId, final String label) {
        this(typeId, label);
        if (poi != null) {
            this.parentId = poi.subjectId;
            this.latitude = poi.latitude;
            this.longitude = poi.longitude;
            this.sourceName = poi.localId;
            this.categoryId = poi.poiId2;
            this.sourceId = poi.poiId;
            this.thumbnailPath = poi.name;
            this.groupId = poi.shareId;
            // Marks pictures as local by prefix, so "abc.jpg" becomes "local_abc.jpg". Blank
            // values and values that already start with "local" are copied unchanged.
            if (!AppUtils.isBlank(poi.picture) && !poi.picture.startsWith("local")) {
                this.localPath = "local_" + poi.picture;
            } else {
                this.localPath = poi.picture;
            }
        }
        // Assigned directly rather than through setCreatedAt, so timestamp is not changed here.
        createdAt = OffsetDateTime.now();
    }

    public PlaceItem(final Uri source, final int typeId, final String title, final FragmentActivity activity) {
        this(typeId, title);
        final Context context = activity.getApplicationContext();

        final ExifInterface locationInfo = TravelUtils.readExifFromUri(context, source);
        applyLocationInfo(locationInfo);

        OffsetDateTime createdDate = TravelUtils.parseExifDateTime(locationInfo);

        if (createdDate != null) {
            setCreatedAt(createdDate);
        }

        // setCreatedAt writes timestamp only for a non-null date, so a timestamp that is still
        // null triggers the fallback to AppUtils.getMediaDate.
        if (this.timestamp == null) {
            final OffsetDateTime curDateTime = AppUtils.getMediaDate(source, OffsetDateTime.now(), activity);
            setCreatedAt(curDateTime);
        }
        this.localPath = AppUtils.newLocalPngName();
        // Type 7 items are videos and get a matching .mp4 path.
        if (typeId == 7) {
            // Derives the video path from the new image name: "x.png" becomes "x.mp4", and a .jpg
            // name is mapped the same way.
            final String name = AppUtils.stringOrDefault(this.localPath, "").replace(".png", ".mp4").replace(".jpg", ".mp4");
            this.videoPath = name;
        }
        loadRegion(context);
    }

    public final boolean isActive() {
        // True only when status is below 1 and app.util3.AppUtils.isEqualOrBothNull accepts
        // startTime and endTime.
        final boolean isFinished = this.status < 1;
        return isFinished && app.util3.AppUtils.isEqualOrBothNull(this.startTime, this.endTime);
    }

    public final void loadRegion(final Context context) {
        // Copies the stored user's id into regionId and builds address with
        // StringHelper.concatThree from first name, a space and last name, treating null names as
        // empty.
        final SessionStore sessionStore = SessionStore.getInstance(context);
        final Traveler user = sessionStore.loadUserData(context);
        this.regionId = user.userId;
        final String safeFirstName = user.firstName == null ? "" : user.firstName;
        final String safeLastName = user.lastName == null ? "" : user.lastName;
        this.address = StringHelper.concatThree(safeFirstName, " ", safeLastName);
    }

    /**
     * Keeps createdAt and timestamp in step, but a null argument clears only createdAt and leaves
     * timestamp as it was.
     */
    public final void setCreatedAt(final OffsetDateTime c) {
        this.createdAt = c;
        if (createdAt != null) {
            this.timestamp = createdAt;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Items whose uuid matches in any letter case are equal.
        return obj instanceof PlaceItem && ((PlaceItem) obj).uuid.equalsIgnoreCase(this.uuid);
    }

    @Override
    public final int hashCode() {
        return this.uuid == null ? 0 : AppUtils.hashIgnoreCase(this.uuid);
    }


    /** Takes the position from the picture's EXIF GPS tags; without them the position is left as is. */
    public final void applyLocationInfo(ExifInterface locationInfo) {
        if (locationInfo == null) {
            return;
        }
        // getLatLong returns latitude at index 0 and longitude at index 1.
        double[] latLong = locationInfo.getLatLong();
        if (latLong != null) {
            this.latitude = latLong[0];
            this.longitude = latLong[1];
        }
    }
}
