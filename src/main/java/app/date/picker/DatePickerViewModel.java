/*
 * Publishes date-picker updates to observers through a view model shared across an activity. Each
 * setter builds a new DateRangeState tagged with a kind code (1, 2 or 3) and posts it to the
 * shared DateViewModel live data. getViewModel fetches the activity-scoped instance and attaches
 * the given observer, with the activity as lifecycle owner.
 */
package app.date.picker;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.time.OffsetDateTime;

import app.travel.util.TravelUtils;

import viewmodel.base.ObservableViewModel;

public class DatePickerViewModel extends ObservableViewModel {
	
	@Override
	public final LiveData createLiveData() { return new DateViewModel(); }
	
	/**
	 * Kind 1 is a single chosen day: selected is always true, and dayEnd becomes the end time.
	 */
	public final void setDate(OffsetDateTime selectedDate, OffsetDateTime dayEnd, boolean isAllDay) {
		DateRangeState state=new DateRangeState(1);
		state.selected=true;
		state.startTime=selectedDate;
		state.endTime=dayEnd;
		state.allDay=isAllDay;
		((DateViewModel) liveData).postValue(state);
	}
	
	/**
	 * Kind 2 carries two pairs of times: startDate and endDate as the current range, and newStart
	 * and newEnd as the proposed one. hasDetails is stored as-is in the boxed selected field, so
	 * it may be null.
	 */
	public final void setRange(OffsetDateTime newStart, OffsetDateTime newEnd, OffsetDateTime startDate, OffsetDateTime endDate, boolean allDay, Boolean hasDetails) {
		DateRangeState state=new DateRangeState(2);
		state.startTime=startDate;
		state.endTime=endDate;
		state.allDay=allDay;
		state.selected=hasDetails;
		state.newStart=newStart;
		state.newEnd=newEnd;
		((DateViewModel) liveData).postValue(state);
	}
	
	/**
	 * Kind 3 carries only the flag, and every time field stays null.
	 */
	public final void setFlag(boolean isNewDate) {
		DateRangeState state=new DateRangeState(3);
		state.selected=isNewDate;
		((DateViewModel) liveData).postValue(state);
	}
	
	/**
	 * The instance is scoped to the activity, so callers in the same activity share one live data.
	 * Each call registers the observer again under the activity's lifecycle.
	 */
	public static DatePickerViewModel getViewModel(Observer owner, FragmentActivity activity) {
		DatePickerViewModel viewModel=TravelUtils.getActivityViewModel(DatePickerViewModel.class, activity);
		((DateViewModel) viewModel.liveData).observe(activity, owner);
		return viewModel;
	}
}
