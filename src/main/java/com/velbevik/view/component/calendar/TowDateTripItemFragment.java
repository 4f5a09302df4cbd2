/*
 * A two-date picker with time views, like the transport variant, that loads its data through an
 * AppViewModel and a ContentLoader task fed with the is_edit_mode flag and the KY_DATA key from
 * its arguments. isTransportMode returns true, so the base constructor builds the panel in that
 * mode. Time clicks go to TripItemTimeClickListener, and onDateSet applies the chosen hour and
 * minute to one end of the range through the date view model.
 */
package com.velbevik.view.component.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.calendar2.TripItemTimeClickListener;
import app.content.AppViewModel;
import app.content.AppViewModelFactory;
import app.content.ContentLoader;
import app.datepicker.DateSetConsumer;
import app.executor2.BackgroundExecutor;
import app.util5.AppUtils;
import app.task4.TaskChangeObserver;
import app.travel.util.TravelUtils;

import com.alivetravel.app.R;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import viewmodel.base.LazyDataViewModel;

public class TowDateTripItemFragment extends TowDateFragment implements DateSetConsumer {

	/**
	 * Observer attached to the AppViewModel live data for the view lifecycle.
	 */
	public final TaskChangeObserver timeListener = new TaskChangeObserver(this, 22);
	public TextView firstTimeView;
	public TextView secondTimeView;
	public DateTimeFormatter timeFormatter;

	@Override
	public final void bindViews(final View view) {
		super.bindViews(view);
		firstTimeView = view.findViewById(R.id.firstTimeTV);
		// Each listener gets this fragment plus index 0 for the first time view or 1 for the
		// second.
		firstTimeView.setOnClickListener(new TripItemTimeClickListener(this, 0));
		secondTimeView = view.findViewById(R.id.secondTimeTV);
		secondTimeView.setOnClickListener(new TripItemTimeClickListener(this, 1));
	}

	@Override
	public final void onDateSet(final int timeIndex, final int hour, final int minute) {
		// Results are dropped once isFragmentUnavailable reports the fragment can no longer be
		// used.
		if (TravelUtils.isFragmentUnavailable(this)) return;
		// calendarController is used directly, so onViewCreated must have set it; index 1 with
		// hour 9 and minute 0 moves arrival to 09:00 on its own date and keeps departure, and any
		// other index edits departure.
		if (timeIndex == 1) {
			calendarController.setDate(getArrivalDate().withHour(hour).withMinute(minute), getDepartureDate(), true);
		} else {
			calendarController.setDate(getArrivalDate(), getDepartureDate().withHour(hour).withMinute(minute), true);
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate, so the formatter exists before onViewCreated and any updateDates call
		// on this view.
		timeFormatter = AppUtils.getTimeFormatter(getContext());
	}

	@Override
	public final void onDestroy() {
		// The base class clears the panel and observer first, and then this class drops its time
		// views and formatter.
		super.onDestroy();
		firstTimeView = null;
		secondTimeView = null;
		timeFormatter = null;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final FragmentActivity activity = getActivity();
		final LazyDataViewModel factory = (AppViewModelFactory) TravelUtils.getViewModel(AppViewModelFactory.class, activity);
		((AppViewModel) factory.getLiveData(true)).observe(getViewLifecycleOwner(), timeListener);
		// A missing flag or key is read through the compat helpers and passed to ContentLoader
		// unchanged.
		final boolean isEdit = TravelUtils.getBooleanCompat(getArguments(), "is_edit_mode");
		final String key = TravelUtils.getStringCompat(getArguments(), "KY_DATA");
		final AppViewModel model = (AppViewModel) factory.getLiveData(false);
		BackgroundExecutor.execute(new ContentLoader(model, isEdit, key, model.application, 0));
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.tow_date_with_time_fragment;
	}

	@Override
	public final void updateDates(final OffsetDateTime arrivalDate, final OffsetDateTime departureDate, final boolean startDateFirst, final Context context) {
		// Both dates are formatted directly, so callers must pass non-null values to this
		// override.
		firstTimeView.setText(arrivalDate.format(timeFormatter));
		secondTimeView.setText(departureDate.format(timeFormatter));
		super.updateDates(arrivalDate, departureDate, startDateFirst, context);
	}

	@Override
	public final boolean isTransportMode() {
		return true;
	}

	@Override
	public final void setDatesEnabled(final boolean enabled) {
		super.setDatesEnabled(enabled);
		// The time views follow the date buttons only when both time views are bound.
		if (null != firstTimeView) {
			if (null != secondTimeView) {
				firstTimeView.setEnabled(enabled);
				secondTimeView.setEnabled(enabled);
			}
		}
	}
}
