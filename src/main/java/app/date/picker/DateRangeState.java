/*
 * Mutable record of one date-picker update. type is the kind code chosen by DatePickerViewModel,
 * and isRange is true only for kinds 1 and 2, the ones that carry times.
 */
package app.date.picker;

import java.time.OffsetDateTime;

public final class DateRangeState {
	public final int type;
	
	public OffsetDateTime startTime;
	public OffsetDateTime endTime;
	public boolean allDay;
	public Boolean selected;
	public OffsetDateTime newStart;
	public OffsetDateTime newEnd;

	public DateRangeState(int type) {
		this.type=type;
	}

	public final boolean isRange() { return type==2 || type==1; }
}
