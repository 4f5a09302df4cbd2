/*
 * Holds one trip summary row, read from a cursor by column name. equals and hashCode use only
 * rowId and state, while areContentsTheSame compares every field. So two summaries can count as
 * the same item yet differ in content.
 */
package app.tripsummary;

import android.database.Cursor;

import app.list.adapter.Identifiable;

import java.time.OffsetDateTime;
import java.util.Objects;

import app.database2.TravelDataHelper;

public final class TripSummary implements Identifiable {

	public int state;

	@Override
	public final int getId() {
		return this.rowId;
	}

	public String subtitle;

    public String description;

    public String name;

    public TripSummary(Cursor cursor) {
        // Summaries built from a cursor get state -443, while the empty constructor leaves state
        // at 0. So the same rowId from the two constructors is not equal.
        state = -443;
        name = TravelDataHelper.getStringColumn("ZTRIPINFO_ZNAME", cursor);
        duration = TravelDataHelper.getIntColumn("ZTRIP_ZDURATION", cursor);
        theme = TravelDataHelper.getStringColumn("ZTRIPINFO_ZTHEME", cursor);
        description = TravelDataHelper.getStringColumn("ZTRIPINFO_ZDESC", cursor);
        rowId = TravelDataHelper.getIntColumn("_id", cursor);
        picture = TravelDataHelper.getStringColumn("DEFAULTPICTURE", cursor);
        defaultTripId = TravelDataHelper.getIntColumn("DEFAULTIDMTRIP", cursor);
        shareId = TravelDataHelper.getIntColumn("ztrip_zidshare", cursor);
    }

    public String theme;

    public long duration;

    public TripSummary() {
    }

    public int defaultTripId;

    public int shareId;

    /**
     * The cursor constructor fills neither the dates nor subtitle; they stay null until set
     * elsewhere.
     */
    public OffsetDateTime endDate;

    public OffsetDateTime startDate;

    public int rowId;

    public String picture;

    @Override
	public final int hashCode() {
		return Objects.hash(rowId, state);
	}


    @Override
	public final boolean equals(Object o) {
		// Needs an exact class match rather than instanceof, so no other type is equal.
		if (o == null || o.getClass() != TripSummary.class) {
			return false;
		}
		TripSummary other = (TripSummary) o;

		return other.rowId == rowId && other.state == state;
	}

	@Override
	public final boolean areContentsTheSame(Object o) {
		if (o.getClass() != TripSummary.class) {
			return false;
		}
		TripSummary other = (TripSummary) o;
        // Nullable text and dates go through Objects.equals, so two nulls match. For example, the
        // same rowId and state with a different name counts as equal but not as the same contents.
        return other.duration == duration &&
                other.rowId == rowId &&
                other.state == state &&
                other.defaultTripId == defaultTripId &&
                other.shareId == shareId &&
                Objects.equals(name, other.name) &&
                Objects.equals(theme, other.theme) &&
                Objects.equals(description, other.description) &&
                Objects.equals(subtitle, other.subtitle) &&
                Objects.equals(picture, other.picture) &&
                Objects.equals(endDate, other.endDate) &&
                Objects.equals(startDate, other.startDate);
    }
}
