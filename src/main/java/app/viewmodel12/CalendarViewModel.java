/*
 * Live data that gathers calendar state for trip segments. The constructor queues a background
 * task that targets this object. addSegment and createSegment build up segment lists, start
 * positions, selected indexes and ids, and two static helpers expand date ranges into per-day
 * arrays. stop only clears the running flag held by the base class.
 */
package app.viewmodel12;

import android.app.Application;

import app.bridge.ViewHolder;
import app.executor2.BackgroundExecutor;
import app.live.ActiveGatedLiveData;
import app.poi2.Currency2;
import app.trip.model3.Ancillary;
import app.travel.segment.TravelSegment;
import app.util3.AppUtils;

import java.text.NumberFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;

import app.task2.MultiTask;

public final class CalendarViewModel extends ActiveGatedLiveData {

	public int idCounter = 0;
	public final ArrayList positions = new ArrayList<Integer>();
	public final ArrayList dayIndexes = new ArrayList();
	public boolean hasSegments = false;
	public boolean hasDaySegments = false;
	public final Application application;
	public boolean loading;
	public Ancillary directionsOption;
	public Ancillary safetyOption;
	public Ancillary accommodationOption;
	public Ancillary veriflyOption;
	public Ancillary cruiseOption;
	public NumberFormat numberFormat;
	public Currency2 selectedCurrency;
	public Currency2 usdCurrency;
	/** The calendar's selected dates and the range shown around them; null when nothing is selected. */
	public OffsetDateTime startDate;
	public OffsetDateTime endDate;
	public OffsetDateTime rangeStart;
	public OffsetDateTime rangeEnd;

	public CalendarViewModel(Application application) {
		this.application = application;
		// Work is queued at construction time, so it starts as soon as the factory builds this
		// object.
		BackgroundExecutor.runOnDecode(new MultiTask(22, 13, this));
	}


	/**
	 * Sets start and end to the inner range. days gets each day from outerFrom through outerTo,
	 * untruncated, and stays empty when the span is not positive. weeks gets day-truncated dates
	 * from the later start to the earlier end. Example: outer days 1 to 5 and inner days 3 to 10
	 * give five days; d2 is daysBetween(day 3, day 5) = 2, so weeks holds days 3, 4 and 5. When d2
	 * is under 1, only the clamped start day is kept.
	 */
	public static ViewHolder splitDateRange(OffsetDateTime outerFrom,
									 OffsetDateTime outerTo,
									 OffsetDateTime innerFrom,
									 OffsetDateTime innerTo) {
		ViewHolder dateRg = new ViewHolder();
		dateRg.days = null;
		dateRg.weeks = null;
		dateRg.start = innerFrom;
		dateRg.end = innerTo;

		long ltotalDays = Math.round(AppUtils.dayCountBetween(innerFrom, innerTo) + 1);

		long ltoStart = Math.round(AppUtils.dayCountBetween(outerFrom, (OffsetDateTime) dateRg.start));

		long ltoEnd = Math.round(AppUtils.dayCountBetween(outerTo, (OffsetDateTime) dateRg.end));

		if (ltoStart < 0) {
			long x = Math.abs(ltoStart);
		}

		ArrayList synchronizedList = new ArrayList<OffsetDateTime>();
		double totalDays = AppUtils.daysBetween(outerFrom, outerTo);
		double m = 0;
		while (totalDays > 0 && m < totalDays + 1) {
			synchronizedList.add(outerFrom.plusDays((int) m));
			++m;
		}

		dateRg.days = (OffsetDateTime[]) synchronizedList.toArray(new OffsetDateTime[0]);

		double d2 = AppUtils.daysBetween(
				AppUtils.maxOffsetDateTime(outerFrom, (OffsetDateTime) dateRg.start),
				AppUtils.minOffsetDateTime(outerTo, (OffsetDateTime) dateRg.end));
		synchronizedList.clear();
		synchronizedList.add(AppUtils.truncateOffsetToDay(

				AppUtils.maxOffsetDateTime(outerFrom, (OffsetDateTime) dateRg.start)));
		m = 0;
		while (d2 >= 1 && m < d2) {
			++m;
			synchronizedList.add(AppUtils.truncateOffsetToDay(
					AppUtils.maxOffsetDateTime(outerFrom, (OffsetDateTime) dateRg.start).plusDays((int) m)));
		}

		dateRg.weeks = (OffsetDateTime[]) synchronizedList.toArray(new OffsetDateTime[0]);
		return dateRg;
	}

	/**
	 * Returns each day from the first date through the second, inclusive and truncated to the day.
	 * A span of zero or fewer days yields an empty array, so two dates on the same day give
	 * nothing. Example: a span of 2 gives three entries.
	 */
	public static OffsetDateTime[] expandDays(OffsetDateTime from, OffsetDateTime to) {
		double dayCount = AppUtils.daysBetween(from, to);
		ArrayList list = new ArrayList<OffsetDateTime>();
		for (double x = 0; dayCount > 0 && x < dayCount + 1; ++x) {
			list.add(AppUtils.truncateOffsetToDay(
					from.plusDays((int) x)));
		}

		return (OffsetDateTime[]) list.toArray(new OffsetDateTime[0]);
	}

	@Override
	public final void stop() {
		running = false;
	}

	/**
	 * positions grows by one start value per call, so it stays aligned with segList when both
	 * start empty; index is kept only for selected segments.
	 */
	public final void addSegment(boolean selected, ArrayList segList, TravelSegment segment, int index) {
		segList.add(segment);
		positions.add(segment.getStartValue());
		if (selected) {
			dayIndexes.add(index);
		}
		if (!hasSegments) {
			hasSegments = true;
		}
	}

	public final TravelSegment createSegment(
			int segmentId,
			int kind,
			int startValue) {

		// Ids come from a per-instance counter that starts at 0, so successive calls hand out 0,
		// 1, 2 and so on.
		int cid = idCounter++;
		return new TravelSegment(cid, segmentId, kind, startValue);
	}
}
