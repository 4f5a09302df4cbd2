/*
 * List item for a picture with a title, code, note, start time and end time, built on a listing
 * IdentifiedItem. Same content means the inherited equals holds and all five added fields match.
 * hashCode combines the base hash with those fields.
 */
package app.randompicture;

import app.listing.IdentifiedItem;
import app.util3.AppUtils;

import java.time.OffsetDateTime;
import java.util.Objects;

public final class PictureItem extends IdentifiedItem {

    public String title;
    public String code;

    public String note;

    public OffsetDateTime startTime;
    public OffsetDateTime endTime;

    @Override
    public final boolean areContentsTheSame(Object obj) {
        if (PictureItem.class != obj.getClass()) {
            return false;
        }
        // The inherited equals must hold before the added fields are compared.
        if (!equals(obj)) {
            return false;
        }
        PictureItem other = (PictureItem) obj;
        return AppUtils.isEqualOrBothNull(this.startTime, other.startTime) && AppUtils.isEqualOrBothNull(this.endTime, other.endTime) && Objects.equals(this.title, other.title) && Objects.equals(this.code, other.code) && Objects.equals(this.note, other.note);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(super.hashCode()), this.title, this.code, this.startTime, this.endTime, this.note);
    }

    public PictureItem(int i) {
        super(i);
    }
}
