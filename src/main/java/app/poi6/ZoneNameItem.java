/*
 * List item holding a zone's row id and name taken from the cursor's current row. Content
 * comparison and the hash rely on the base identity plus the name.
 */
package app.poi6;

import android.database.Cursor;
import android.provider.BaseColumns;

import app.listing.IdentifiedItem;

import app.database2.TravelDataHelper;

import app.util5.AppUtils;

import java.util.Objects;

/**
 * List item holding a zone name read from a cursor
 */
public final class ZoneNameItem extends IdentifiedItem {

    public final String name;

    /**
     * Constructor
     */
    public ZoneNameItem(Cursor c) {
        // The id comes from the _ID column of the current row, so the cursor must already be
        // positioned on a row.
        super(TravelDataHelper.getIntColumn(BaseColumns._ID,c));

        // A missing ZA_ZNAME value is replaced by an empty string.
        name = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZA_ZNAME",c),"");
    }

    @Override
    public final boolean areContentsTheSame(Object o) {
        // Only an exact ZoneNameItem with equal base identity can match; subclasses and other
        // items never do.
        if (ZoneNameItem.class == o.getClass()) {
            if (super.equals(o)) {
                ZoneNameItem that =  (ZoneNameItem) o;
                return Objects.equals(this.name, that.name);
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(),this.name);
    }
}
