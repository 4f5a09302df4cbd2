package approval;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.list.adapter.BaseListAdapter;
import app.route2.SwitchingObserver;
import app.travel.util.TravelUtils;
import app.trip.ui3.TripListFragment;
import app.trips.loader.TripListLoaderFactory;
import app.ui.tripapproval.TripApprovalAdapter;

/** The trips waiting for the user's approval, with a status line and a "more" footer. */
public class ApproverFragment extends TripListFragment<TripListLoaderFactory, TripApprovalAdapter> {
    /** The trip the approvals belong to; the list stays empty until it is set. */
    public Object trip;
    public TextView statusText;
    public View moreButton;
    public View footerView;

    @Override
    public final String getSavedStateKey() {
        // Must differ from the coming and past trip lists' keys.
        return "KY_KEY_SCROLL_STATE_TAF";
    }

    @Override
    public final BaseListAdapter createAdapter() {
        return new TripApprovalAdapter(dialogLauncher);
    }

    @Override
    public final androidx.lifecycle.ViewModel createViewModel() {
        FragmentActivity requireActivity = requireActivity();
        TripListLoaderFactory activityViewModel = TravelUtils.getActivityViewModel(TripListLoaderFactory.class, requireActivity);
        activityViewModel.getLiveData(true).observe(this, new SwitchingObserver(this, 16));
        return activityViewModel;
    }

    @Override
    public final void refreshData() {
        ((TripListLoaderFactory) viewModel).refresh2();
    }
}
