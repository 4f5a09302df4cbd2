/*
 * A base dialog fragment for choosing an arrival and a departure date. The constructor creates a
 * DatePickerPanel that holds the chosen dates and their text views. bindViews fills the panel from
 * the layout during onViewCreated, and onViewCreated then obtains the activity's
 * DatePickerViewModel with dateListener. updateDates stores the dates and formats them into six
 * text views, while setRange sends a range to the view model and to a parent fragment or activity
 * that implements RangeConsumer. Subclasses override the layout, isTransportMode, bindViews and
 * updateDates to add time fields or data loading.
 */
package com.velbevik.view.component.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.calendar2.DatePickerPanel;
import app.date.picker.DatePickerViewModel;
import app.datepicker.RangeConsumer;
import app.task4.TaskChangeObserver;
import util.AppUtils;

import com.alivetravel.app.R;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import viewmodel.base.LiveDataViewModel;

import app.location5.BaseDialogFragment;

public class TowDateFragment extends BaseDialogFragment implements RangeConsumer {

	public final TaskChangeObserver dateListener = new TaskChangeObserver(this, 20);
	public DatePickerPanel dateViewHolder;
	public DatePickerViewModel calendarController;

	public TowDateFragment() {
		// isTransportMode is a virtual call made during construction, so a subclass override runs
		// before that subclass's own fields are initialised; the overrides shown read no fields.
		this.dateViewHolder = new DatePickerPanel(isTransportMode());
	}

	public void bindViews(final View view) {
		final DatePickerPanel holder = dateViewHolder;
		// The panel is null after onDestroy, so a late call binds nothing.
		if (null != holder) {
			final FragmentManager manager = getChildFragmentManager();
			final FragmentActivity context = getActivity();
			// Panel field names do not follow the columns: startTimeView, endTimeView and
			// endWeekdayView sit in the arrival column, while startDateView, endDateView and
			// startWeekdayView sit in the departure column. updateDates relies on this mapping.
			holder.startTimeView = view.findViewById(R.id.dayNumberArrivalTV);
			holder.startDateView = view.findViewById(R.id.dayNumberDepartureTV);
			holder.endDateView = view.findViewById(R.id.monthDepartureTV);
			holder.endTimeView = view.findViewById(R.id.monthArrivalTV);
			holder.startWeekdayView = view.findViewById(R.id.dayNameDepartureTV);
			holder.endWeekdayView = view.findViewById(R.id.dayNameArrivalTV);
			holder.startButton = view.findViewById(R.id.dateTripArrivalLL);
			holder.endButton = view.findViewById(R.id.dateTripDepartureLL);
			// The panel's buttons get the child fragment manager, the activity and this fragment
			// as range consumer.
			holder.bindButtons(manager, context, this);
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResId(), container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		final DatePickerPanel holder = dateViewHolder;
		if (null != holder) {
			holder.startDateView = null;
			holder.startTimeView = null;
			holder.endDateView = null;
			holder.endTimeView = null;
			holder.startWeekdayView = null;
			holder.endWeekdayView = null;
			holder.startButton = null;
			holder.endButton = null;
		}
		// With the panel nulled, later updateDates, setRange and setDatesEnabled calls return
		// early.
		dateViewHolder = null;
		// observeLive gets the view model and dateListener that onViewCreated paired.
		LiveDataViewModel.observeLive(calendarController, dateListener);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		// This is fetched after bindViews, so the panel views are already set when dateListener is
		// registered.
		calendarController = DatePickerViewModel.getViewModel(dateListener, getActivity());
	}

	public final OffsetDateTime getDepartureDate() {
		// Departure is stored as the panel's endDate, and the result is null once the panel is
		// released.
		return null == dateViewHolder ? null : dateViewHolder.endDate;
	}

	public int getLayoutResId() {
		return R.layout.tow_date_fragment;
	}

	public final OffsetDateTime getArrivalDate() {
		return null == dateViewHolder ? null : dateViewHolder.startDate;
	}

	public void updateDates(final OffsetDateTime arrivalDate, final OffsetDateTime departureDate, final boolean startDateFirst, final Context context) {
		if (null == dateViewHolder) return;
		final FragmentManager manager = getChildFragmentManager();
		final FragmentActivity activity = getActivity();
		// If either date is missing, both are replaced: arrival becomes tomorrow in UTC and
		// departure two days later, so day 10 gives day 11 to day 13.
		if (null != arrivalDate && null != departureDate) {
			dateViewHolder.startDate = arrivalDate;
			dateViewHolder.endDate = departureDate;
		} else {
			dateViewHolder.startDate = AppUtils.nowUtc().plusDays(1);
			dateViewHolder.endDate = dateViewHolder.startDate.plusDays(2);
		}
		// Formatting uses the activity's application context, so the fragment must be attached
		// when this runs.
		final Context ctx = activity.getApplicationContext();
		// Arrival fills the arrival column with its day number, month-year pattern and weekday
		// name.
		dateViewHolder.startTimeView.setText(dateViewHolder.startDate.format(app.util5.AppUtils.getDayFormatter(ctx)));
		final DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern(ctx.getString(R.string.MMM_y));
		dateViewHolder.endTimeView.setText(dateViewHolder.startDate.format(monthFormatter));
		dateViewHolder.endWeekdayView.setText(dateViewHolder.startDate.format(DateTimeFormatter.ofPattern(ctx.getString(R.string.EEEE))));
		// Departure fills the departure column with the same three formats.
		dateViewHolder.startDateView.setText(dateViewHolder.endDate.format(app.util5.AppUtils.getDayFormatter(ctx)));
		dateViewHolder.endDateView.setText(dateViewHolder.endDate.format(monthFormatter));
		dateViewHolder.startWeekdayView.setText(dateViewHolder.endDate.format(DateTimeFormatter.ofPattern(ctx.getString(R.string.EEEE))));
		dateViewHolder.startDateView.invalidate();
		dateViewHolder.endDateView.invalidate();
		dateViewHolder.startWeekdayView.invalidate();
		dateViewHolder.startTimeView.invalidate();
		dateViewHolder.endTimeView.invalidate();
		dateViewHolder.endWeekdayView.invalidate();
		// The buttons are rebound only when startDateFirst is false.
		if (true != startDateFirst) {
			dateViewHolder.bindButtons(manager, activity, this);
		}
	}

	@Override
	public final void setRange(final OffsetDateTime start, final OffsetDateTime end) {
		if (null == dateViewHolder) return;
		// The view model gets the range first, and then at most one listener is told, with a
		// RangeConsumer parent fragment preferred over the activity.
		calendarController.setDate(start, end, true);
		if (getParentFragment() instanceof RangeConsumer) {
			((RangeConsumer) getParentFragment()).setRange(start, end);
		} else if (getActivity() instanceof RangeConsumer) {
			((RangeConsumer) getActivity()).setRange(start, end);
		}
	}

	public boolean isTransportMode() {
		// True for TowDateTransportFragment and its subclasses; TowDateTripItemFragment overrides
		// this to return true as well.
		return this instanceof TowDateTransportFragment;
	}

	public void setDatesEnabled(final boolean enabled) {
		final DatePickerPanel holder = dateViewHolder;
		if (null == holder) return;
		// The enabled state changes only when both buttons are bound; if either is missing,
		// neither is touched.
		if (null != holder.startButton) {
			if (null != holder.endButton) {
				holder.startButton.setEnabled(enabled);
				holder.endButton.setEnabled(enabled);
			}
		}
	}

}
