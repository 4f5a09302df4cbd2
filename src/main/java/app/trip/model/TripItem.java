/*
 * Models a trip item row for a list, built directly or read from a database Cursor. Identity is
 * the id alone, used by equals, hashCode and getId. areContentsTheSame also compares hasPicture,
 * so a row whose picture appears or disappears counts as changed.
 */
package app.trip.model;

import android.database.Cursor;
import android.provider.BaseColumns;

import app.database2.TravelDataHelper;
import app.list.adapter.Identifiable;
import app.util5.AppUtils;

import java.util.Objects;

public final class TripItem implements Identifiable {
    public final boolean hasPicture;
    public final String subjectType;
    public final int periodType;
    public final int rowId;
    public final int tripId;
    public int id;
    /**
     * note plays no part in equality or content comparison.
     */
    public String note;

    public TripItem(final int rid, final int tid, final int ptype, final String sType,
                    final boolean hasPict) {
        hasPicture = hasPict;
        rowId = rid;
        subjectType = sType;
        periodType = ptype;
        tripId = tid;
        id = 0;
    }

    public TripItem(final Cursor cursor) {
        // Without the ZTI_R_ZIDM column the id is the cursor position, so such ids are only unique
        // within one cursor.
        if (cursor.getColumnIndex("ZTI_R_ZIDM") != -1) {
            id = TravelDataHelper.getIntColumn("ZTI_R_ZIDM", cursor);
        } else {
            id = cursor.getPosition();
        }
        rowId = TravelDataHelper.getIntColumn(BaseColumns._ID, cursor);
        tripId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
        subjectType = TravelDataHelper.getColumnText("ZSUBJECT_ZTYPE", cursor);
        periodType = TravelDataHelper.getIntColumn("ZVISIT_ZPERIODTYPE", cursor);
        // True when the picture column holds any non-blank text.
        hasPicture = !AppUtils.isBlank(TravelDataHelper.getStringColumn("ZA_ZPICTURE", cursor));
    }

    @Override
    public boolean areContentsTheSame(final Object obj) {
        // obj must not be null, since getClass is called on it.
        if (TripItem.class != obj.getClass()) {
            return false;
        }
        final TripItem object = (TripItem) obj;
        return id == object.id && hasPicture == object.hasPicture;
    }

    @Override
    public boolean equals(final Object o) {
        return ((o != null) && (TripItem.class == o.getClass())) && id == ((TripItem) o).id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
