/*
 * Extends the two-date picker so that, once its view is built, it watches a date-range view model
 * taken from the activity and starts a background task for the integer id read from its arguments.
 */
package com.velbevik.view.component.calendar;

import app.daterange.DateRangeViewModel;
import app.daterange.DateRangeViewModelFactory;
import app.executor2.BackgroundExecutor;
import app.guide.TypedTask;
import app.task4.TaskChangeObserver;
import app.travel.util.TravelUtils;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import viewmodel.base.LazyDataViewModel;

public class AddAccommodationTowDateFragment extends TowDateFragment {

	/**
	 * Kept as a field so the same observer instance is handed to observe with the view lifecycle
	 * owner.
	 */
	public final TaskChangeObserver dateListener2 = new TaskChangeObserver(this, 17);

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		// The base class runs first, binding the panel views and its own date view model before
		// this subclass adds anything.
		super.onViewCreated(view, savedInstanceState);
		final FragmentActivity activity = getActivity();
		// The listener is tied to the fragment view's lifecycle, and is registered
		// before the load task is queued.
		final LazyDataViewModel factory = (DateRangeViewModelFactory) TravelUtils.getViewModel(DateRangeViewModelFactory.class, activity);
		((DateRangeViewModel) factory.getLiveData(true)).observe(getViewLifecycleOwner(), dateListener2);

		// The id comes from the ID_POI_KEY argument and is passed to the task together with the
		// model and its application.
		final int id = TravelUtils.getIntCompat(getArguments(), "ID_POI_KEY");
		// This uses getLiveData(false), whereas the observer above was attached to
		// getLiveData(true).
		final DateRangeViewModel model = (DateRangeViewModel) factory.getLiveData(false);
		BackgroundExecutor.execute(new TypedTask(model, model.application, id, 3));
	}

}
