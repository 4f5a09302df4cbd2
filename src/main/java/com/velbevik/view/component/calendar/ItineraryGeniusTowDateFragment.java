/*
 * A two-date picker with arrival and departure toggle buttons whose states are stored in UserPrefs
 * under the keys held in arrivalKey and departureKey. On view creation it binds the toggles,
 * observes the PictureViewModel and runs a TaskRunner through the decode executor. updateDates
 * merges incoming dates with the trip held in dateRange before the base class displays them, and
 * onDestroy detaches the observer and clears all held references.
 */
package com.velbevik.view.component.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import app.executor2.BackgroundExecutor;
import app.locale.UserPrefs;
import app.picture.viewmodel.PictureViewModel;
import app.poi2.Trip;
import app.task4.TaskChangeObserver;
import app.task4.TaskRunner;
import util.AppUtils;

import com.alivetravel.app.R;

import java.time.OffsetDateTime;

import viewmodel.base.LiveDataViewModel;

public class ItineraryGeniusTowDateFragment extends TowDateFragment implements CompoundButton.OnCheckedChangeListener {

	public TaskChangeObserver dateListener4 = new TaskChangeObserver(this, 19);
	/**
	 * Trip whose start and end limit which incoming dates updateDates accepts; it is dereferenced
	 * there, so it must be set before that call.
	 */
	public Trip dateRange;
	public PictureViewModel dateHelper;
	public ToggleButton arrivalToggle;
	public ToggleButton departureToggle;
	public String departureKey;
	public String arrivalKey;

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// The button id selects the preference key that receives the new state, and other buttons
		// are ignored.
		if (buttonView.getId() == R.id.arrivalTB) {
			UserPrefs.getInstance(getContext()).putBoolean(arrivalKey, isChecked);
		} else if (buttonView.getId() == R.id.departureTB) {
			UserPrefs.getInstance(getContext()).putBoolean(departureKey, isChecked);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		arrivalToggle = null;
		departureToggle = null;
		departureKey = null;
		arrivalKey = null;
		dateRange = null;

		// Detaches the listener that onViewCreated registered on dateHelper, before both are
		// cleared.
		LiveDataViewModel.observeBase(dateHelper, dateListener4);
		dateHelper = null;
		dateListener4 = null;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		arrivalToggle = view.findViewById(R.id.arrivalTB);
		departureToggle = view.findViewById(R.id.departureTB);

		arrivalToggle.setOnCheckedChangeListener(this);
		departureToggle.setOnCheckedChangeListener(this);

		dateHelper = PictureViewModel.observePictures(dateListener4, getActivity());
		// The TaskRunner is given this fragment and runs through runOnDecode rather than execute.
		BackgroundExecutor.runOnDecode(new TaskRunner(this, 10));
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.tow_date_with_period_fragment;
	}

	@Override
	public final void updateDates(final OffsetDateTime arrivalDate, final OffsetDateTime departureDate, final boolean startDateFirst, final Context context) {
		final OffsetDateTime end = dateRange.endDate;
		final OffsetDateTime start = dateRange.startDate;
		// All four dates are truncated to the day, so the comparisons below ignore the time of
		// day.
		final OffsetDateTime localDate = AppUtils.truncateOffsetToDay(arrivalDate);
		final OffsetDateTime departureObj = AppUtils.truncateOffsetToDay(departureDate);
		final OffsetDateTime arrival = AppUtils.truncateOffsetToDay(end);
		final OffsetDateTime departure = AppUtils.truncateOffsetToDay(start);
		OffsetDateTime newStart = start;
		OffsetDateTime newEnd = end;
		// Only dates strictly inside the trip's range replace the trip's own dates
		if ((null == start && null == end) || (localDate.isBefore(arrival) && localDate.isAfter(departure) && departureObj.isAfter(departure) && departureObj.isBefore(arrival))) {
			// Both incoming dates are taken when the trip has no dates, or when, for a trip from
			// day 1 to day 10, the incoming pair is day 3 to day 5.
			newStart = localDate;
			newEnd = departureObj;
		} else if (localDate.isBefore(arrival) && localDate.isAfter(departure)) {
			// Against that trip, an incoming day 3 to day 12 lands here: the start becomes day 3
			// and the end stays day 10.
			newStart = localDate;
		} else if (departureObj.isAfter(departure) && departureObj.isBefore(arrival)) {
			// An incoming day 0 to day 5 keeps the trip start and ends on day 5; if neither date
			// is inside, both trip dates are kept.
			newEnd = departureObj;
		}
		// A single-day result with only the departure toggle on forces that toggle off, keeping
		// the view and the stored preference in step.
		if (newStart.isEqual(newEnd) && !arrivalToggle.isChecked() && departureToggle.isChecked()) {
			departureToggle.setChecked(false);
			UserPrefs.getInstance(getContext()).putBoolean(departureKey, false);
		}
		// The base class then writes the merged dates into the panel views.
		super.updateDates(newStart, newEnd, startDateFirst, context);
	}

}
