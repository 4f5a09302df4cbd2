/*
 * A dialog fragment that inflates an itinerary date layout and, once its view exists, builds a
 * TileCache from the view, the app database and the activity. onDestroy takes that cache apart
 * step by step: it releases its two TextColorItem panels, clears its list, sets the list view
 * model's live data to null and drops each reference. Subclasses change only the layout resource.
 */
package com.velbevik.view.component.calendar;

import app.calendar2.TextColorItem;
import app.database.TravelDatabase;
import app.factory.ListViewModelFactory;
import app.live.GatedMutableLiveData;
import app.location5.BaseDialogFragment;
import app.mapcache.TileCache;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

import com.alivetravel.app.R;

import java.util.ArrayList;

import viewmodel.base.LazyDataViewModel;

public class ItineraryDateFragment extends BaseDialogFragment {
	public TileCache calendarHolder;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResId(), container, false);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		final TileCache holder = calendarHolder;
		// calendarHolder stays null if onViewCreated never ran, so each part is checked before
		// release.
		if (null != holder) {
			final TextColorItem startPanel = (TextColorItem) holder.delegate;
			if (null != startPanel) {
				startPanel.release();
				holder.delegate = null;
			}
			final TextColorItem endPanel = (TextColorItem) holder.tempBuffer;
			if (null != endPanel) {
				endPanel.release();
				holder.tempBuffer = null;
			}
			final ArrayList items = (ArrayList) holder.pool;
			if (null != items) {
				items.clear();
				holder.pool = null;
			}
			final LazyDataViewModel viewModel = (ListViewModelFactory) holder.tileJobMap;
			if (null != viewModel) {
				final LiveData liveData = viewModel.liveData;
				if (null != liveData) {
					((GatedMutableLiveData) liveData).setValue(null);
				}
				holder.tileJobMap = null;
			}
			calendarHolder = null;
		}
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first flag is true only for ItineraryDateFragmentWhite instances, and the second is
		// always false here.
		calendarHolder = new TileCache(this instanceof ItineraryDateFragmentWhite, false, view, TravelDatabase.getInstance(getContext()), getActivity());
	}

	public int getLayoutResId() {
		return R.layout.itinerary_date_fragment;
	}
}
