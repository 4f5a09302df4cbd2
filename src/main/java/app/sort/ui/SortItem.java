/*
 * Holds one sort option: a list row that also carries a sort key, an optional date range and the
 * ascending flag, passed as active. Its content check and hash include these fields, so the list
 * can tell rows apart that share everything else.
 */
package app.sort.ui;

import java.time.OffsetDateTime;
import java.util.Objects;

import app.util3.AppUtils;

import list.model.SelectableRow;

public final class SortItem
        extends SelectableRow {

    public final OffsetDateTime startDate;
    public final OffsetDateTime endDate;
    public final String sortKey;
    public final boolean active;

    public SortItem(int id, String sortKey, String title, OffsetDateTime startDate, OffsetDateTime endDate, boolean active, boolean selected) {
        super(id, "", title, selected);
        this.startDate = startDate;
        this.endDate = endDate;
        this.sortKey = sortKey;
        this.active = active;
    }

    @Override
    public final boolean areContentsTheSame(Object obj) {
        // Other classes never match. The inherited comparison runs before the extra fields are
        // checked.
        if (this.getClass() != obj.getClass()) return false;
        if (!super.areContentsTheSame(obj))
            return false;

        SortItem item = ((SortItem) obj);
        // Dates may be null on both sides; sortKey must not be null on this item.
        return (this.active == item.active
                && AppUtils.isEqualOrBothNull(startDate, item.startDate)
                && AppUtils.isEqualOrBothNull(endDate, item.endDate)
                && sortKey.equals(item.sortKey)
        );
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), startDate, endDate, sortKey, this.active);
    }
}
