/*
 * A two-date picker that also shows and edits arrival and departure times. bindViews adds two time
 * views whose clicks go to TransportTimeClickListener with index 0 or 1. onDateSet applies a
 * chosen hour and minute to one end of the range through the DatePickerViewModel. updateDates
 * shows both times with the formatter built in onCreate, then lets the base class fill the dates.
 * On view creation it also observes a ThreadViewModel and starts a CallbackDispatcher task keyed
 * by the KY_DATA argument.
 */
package com.velbevik.view.component.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.calendar2.TransportTimeClickListener;
import app.date.picker.DatePickerViewModel;
import app.datepicker.DateSetConsumer;
import app.executor2.BackgroundExecutor;
import app.util5.AppUtils;
import app.dispatch.CallbackDispatcher;
import app.task4.TaskChangeObserver;
import app.travel.util.TravelUtils;
import app.viewmodel2.ThreadViewModel;
import app.viewmodel2.ThreadViewModelFactory;

import com.alivetravel.app.R;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import viewmodel.base.LazyDataViewModel;

public class TowDateTransportFragment extends TowDateFragment implements DateSetConsumer {

	/**
	 * Observer attached to the ThreadViewModel live data for the view lifecycle.
	 */
	public final TaskChangeObserver timeListener = new TaskChangeObserver(this, 21);
	public TextView firstTimeView;
	public DateTimeFormatter timeFormatter;
	public TextView secondTimeView;

	@Override
	public final void bindViews(final View view) {
		super.bindViews(view);
		firstTimeView = view.findViewById(R.id.firstTimeTV);
		// Each listener gets this fragment plus index 0 for the first time view or 1 for the
		// second.
		firstTimeView.setOnClickListener(new TransportTimeClickListener(this, 0));
		secondTimeView = view.findViewById(R.id.secondTimeTV);
		secondTimeView.setOnClickListener(new TransportTimeClickListener(this, 1));
	}

	@Override
	public final void onDateSet(final int timeIndex, final int hour, final int minute) {
		// Results are dropped once isFragmentUnavailable reports the fragment can no longer be
		// used.
		if (TravelUtils.isFragmentUnavailable(this)) return;
		final DatePickerViewModel model = calendarController;
		if (null == model) return;
		// Index 1 changes the arrival time and any other index changes the departure time; for
		// example, index 1 with hour 14 and minute 30 sets arrival to 14:30 on its own date and
		// keeps departure.
		if (timeIndex == 1) {
			model.setDate(getArrivalDate().withHour(hour).withMinute(minute), getDepartureDate(), true);
		} else {
			model.setDate(getArrivalDate(), getDepartureDate().withHour(hour).withMinute(minute), true);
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
		final LazyDataViewModel factory = (ThreadViewModelFactory) TravelUtils.getViewModel(ThreadViewModelFactory.class, activity);
		((ThreadViewModel) factory.getLiveData(true)).observe(getViewLifecycleOwner(), timeListener);

		final String key = TravelUtils.getStringCompat(getArguments(), "KY_DATA");
		final ThreadViewModel model = (ThreadViewModel) factory.getLiveData(false);
		// The dispatcher receives the model, its application and the KY_DATA key read above.
		BackgroundExecutor.execute(new CallbackDispatcher(model, model.application, key));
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
