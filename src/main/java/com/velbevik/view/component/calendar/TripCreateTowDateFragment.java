/*
 * A two-date picker for a new trip that, after the base view setup, passes the date controller
 * four dates built from the current time, along with two true flags.
 */
package com.velbevik.view.component.calendar;

import android.os.Bundle;
import android.view.View;

import java.time.OffsetDateTime;

public class TripCreateTowDateFragment extends TowDateFragment {

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final OffsetDateTime now = OffsetDateTime.now();
		final OffsetDateTime tomorrow = now.plusDays(1);
		final OffsetDateTime next = tomorrow.plusYears(1);
		// Run on day 10, this passes now on day 10, day 11 of the next year, tomorrow on day 11,
		// and day 18, in that order.
		final OffsetDateTime next2 = tomorrow.plusDays(7);
		calendarController.setRange(now, next, tomorrow, next2, true, Boolean.TRUE);
	}

}
