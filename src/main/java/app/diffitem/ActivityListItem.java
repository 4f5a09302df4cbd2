/*
 * Represents one activity row for list diffing. Identity is the id and groupId pair, and
 * areContentsTheSame decides whether a row with the same identity must be redrawn.
 */
package app.diffitem;

import app.listing.IdentifiedItem;

import java.util.Objects;

public final class ActivityListItem
	extends IdentifiedItem
{

    public String address, description, title, subtitle, url, iconUrl;
	public long endTime, startTime;
	public final int groupId;

	public String kind;
	public int type;

    public boolean visible, checked, selected;

	// Calendar event fields; a header row only carries its day as title.
	public String location, timezone, endTimezone, duration;
	public int color;
	public boolean allDay, isHeader;

//----------------------------------------------------------------------------

	public ActivityListItem(int id,  int groupId ) {
		super( id);
		this.selected = false;
		this.checked = false;
		this.kind = "activity";
		this.groupId = groupId;
	}

	@Override
	public final boolean areContentsTheSame( Object o ) {
		// The classes must match exactly, so a subclass or any other item type never counts as the
		// same content.
		if (ActivityListItem.class != o.getClass()) {
			return false;
		}
		ActivityListItem item = (ActivityListItem) o;
		// Compares identity plus selection, visibility, type, times, kind and the text and URL
		// fields; the calendar fields declared above are not part of this check.
		return id == item.id && groupId == item.groupId &&
			selected == item.selected && checked == item.checked &&
			type == item.type && visible == item.visible &&
			endTime == item.endTime && startTime == item.startTime &&
			Objects.equals(title, item.title) &&
			Objects.equals(description, item.description) &&
			Objects.equals(url, item.url) &&
			Objects.equals(address, item.address) &&
			Objects.equals(subtitle, item.subtitle) &&
			kind.equals( item.kind ) &&
			Objects.equals(iconUrl, item.iconUrl);
	}
	
	@Override
	public final boolean equals(Object o) {
		boolean e = o instanceof ActivityListItem;
		if (e) {		
			ActivityListItem item = (ActivityListItem) o;  
			e = (item.id == id && item.groupId == groupId);
		}
		return e;
	}

	@Override
	public final int getId() {
		return id;
	}

	@Override
	public final int hashCode() {
		// Uses the same id and groupId pair as equals, so equal items share a hash, and items with
		// the same id in different groups stay distinct.
		return Objects.hash(
			id, groupId);
	}

}
