/*
 * A two-date picker variant that observes picture data from the activity's PictureViewModel while
 * the fragment is alive, detaches that observer in onDestroy, and chooses a compact layout on
 * small screens.
 */
package com.velbevik.view.component.calendar;

import android.os.Bundle;
import android.view.View;

import app.task4.TaskChangeObserver;
import util.AppUtils;
import app.picture.viewmodel.PictureViewModel;

import com.alivetravel.app.R;

import viewmodel.base.LiveDataViewModel;

public class CreateItineraryTowDateFragment extends TowDateFragment {

	public TaskChangeObserver dateListener3 = new TaskChangeObserver(this, 18);
	public PictureViewModel calendarHelper;

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// observeBase gets the same helper and listener that onViewCreated paired, and both fields
		// are then nulled so the fragment drops its references.
		LiveDataViewModel.observeBase(calendarHelper, dateListener3);
		calendarHelper = null;
		dateListener3 = null;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		calendarHelper = PictureViewModel.observePictures(dateListener3, getActivity());
	}

	@Override
	public final int getLayoutResId() {
		// AppUtils.isSmallScreen decides between the low and the regular layout resource.
		return AppUtils.isSmallScreen(getResources()) ? R.layout.create_itinerary_tow_date_fragment_low : R.layout.create_itinerary_tow_date_fragment;
	}

}
