/*
 * List fragment that plugs the PTF trip view model into TripListFragment. It saves scroll state
 * under its own key, builds a GuideActivityAdapter, fetches the view model through TravelUtils for
 * the host activity while observing its live data, and passes refresh requests on to that view
 * model.
 */
package app.scrollstate;

import androidx.fragment.app.FragmentActivity;

import app.guide.activity.GuideActivityAdapter;
import app.list.adapter.BaseListAdapter;
import app.task4.TaskChangeObserver;
import app.trip.ui3.TripListFragment;
import app.trip.viewmodel.PtfTripViewModel;
import app.travel.util.TravelUtils;

public class PtfScrollStateFragment extends TripListFragment<PtfTripViewModel,
        GuideActivityAdapter> {

    @Override
    public final String getSavedStateKey() {
        return "KY_KEY_SCROLL_STATE_PTF";
    }

    @Override
    public final BaseListAdapter createAdapter() {
        // Built from the inherited dialogLauncher, which must already be set when the base class
        // asks for the adapter.
        return new GuideActivityAdapter(dialogLauncher, 12);
    }

    @Override
    public final androidx.lifecycle.ViewModel createViewModel() {
        TaskChangeObserver taskChangeObserver = new TaskChangeObserver(this, 7);
        Class<PtfTripViewModel> anObject = PtfTripViewModel.class;
        // Throws IllegalStateException if the fragment is not yet attached to an activity.
        FragmentActivity requireActivity = requireActivity();
        PtfTripViewModel activityViewModel = TravelUtils.getActivityViewModel(anObject, requireActivity);
        // The fragment is the lifecycle owner, so the observer is removed when this fragment is
        // destroyed.
        activityViewModel.getLiveData(true).observe(this, taskChangeObserver);
        return activityViewModel;
    }

    @Override
    public final void refreshData() {
        ((viewmodel.base.RefreshViewModel) viewModel).refresh2();
    }
}
