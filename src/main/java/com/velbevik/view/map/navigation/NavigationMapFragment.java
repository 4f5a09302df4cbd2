/*
 * Navigation screen fragment. initViews attaches a NavigationFragmentFactory child under a fixed
 * tag. initPresenter wires the option, search and cancel buttons and starts observing the
 * activity-scoped TripState through a SwitchingObserver, which onDestroy detaches. As an
 * AddressProvider it supplies only a city, read from preferences; as an Activatable its back
 * handling defers to NavigationHelper over the child fragment manager.
 */
package com.velbevik.view.map.navigation;

import android.view.View;
import app.locale.UserPrefs;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.map.explorer.ExplorerMapActivity;

import app.search.AddressProvider;

import app.location5.Activatable;

import app.helpers.TaskDispatcher;

import app.route2.NavigationClickListener;

import app.route2.SwitchingObserver;

import app.map6.BaseScreenFragment;

import app.map6.BaseMapFragment;

import app.trip.state.TripStateProvider;

import app.trip.state.TripState;

import app.guide.action.NavigationHelper;

import app.routing.NavigationFragmentFactory;

import app.executor2.BackgroundExecutor;

import app.dispatch.CallbackDispatcher;

import viewmodel.base.ObservableViewModel;

import app.travel.util.TravelUtils;

public class NavigationMapFragment extends BaseScreenFragment<BaseMapFragment> implements AddressProvider, Activatable
{

    /**
     * This is set only after observation starts, so a non-null value tells onDestroy there is an
     * observer to detach.
     */
    public TripStateProvider tripStateProvider;
    /**
     * The same instance is registered in initPresenter and handed back to the provider in
     * onDestroy, so it must not be replaced in between.
     */
    public SwitchingObserver observer = new SwitchingObserver(this, 0);
    public View cancelButton;

    @Override
    public final int getLayoutId()
    {
        return R.layout.map_routing_fragment;
    }

    @Override
    public final void initViews()
    {
        final String CURRENT_FRAGMENT_MAP = "CURRENT_FRAGMENT_MAP";
        // An existing child found by tag is shown again instead of a duplicate being added.
        Fragment _fragment = getChildFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_MAP);
        if (_fragment == null)
        {
            _fragment = new NavigationFragmentFactory();
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(childFragmentManager, childFragmentManager);
        if (_fragment.isAdded())
        {
            transaction.show(_fragment);
        }
        else
        {
            transaction.add(R.id.map_fragment_container, _fragment, CURRENT_FRAGMENT_MAP);
        }
        transaction.commit();
        // Runs the commit at once so the child map fragment is attached before initPresenter looks
        // up views.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public final void initPresenter()
    {
        // The option button is optional; a task is queued only when the layout contains it.
        View searchMapView = getView().findViewById(R.id.displayOptionMapBtn);
        if (searchMapView != null)
        {
            BackgroundExecutor.runOnIo(new TaskDispatcher(this, searchMapView, 27));
        }

        View actionView = getView().findViewById(R.id.searchBtn);
        // The search button is used without a null check and wired through a CallbackDispatcher on
        // the decode executor, with listener index 0.
        BackgroundExecutor.runOnDecode(new CallbackDispatcher(this, actionView, new NavigationClickListener(this, 0), false, 11));

        // The cancel button must be in the layout; it is made visible and gets listener index 1.
        cancelButton = getView().findViewById(R.id.cancelIV);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new NavigationClickListener(this, 1));

        TextView subjectBtn = getView().findViewById(R.id.subjectBtn);
        SwitchingObserver obs4 = observer;
        FragmentActivity activity = getActivity();
        TripStateProvider provider = TravelUtils.getActivityViewModel(TripStateProvider.class, activity);
        // checkNotNull throws before observing if the provider has no TripState. The observer is
        // registered against the activity, which is why onDestroy removes it explicitly.
        TripState state = (TripState) provider.liveData;
        ObservableViewModel.checkNotNull(state);
        state.observe(activity, obs4);
        tripStateProvider = provider;
    }

    @Override
    public final String getStreetName()
    {
        return "";
    }

    @Override
    public final String getCity()
    {
        // The city is the preference stored under this fragment's message key, or "" if none is
        // set.
        return UserPrefs.getInstance(getContext()).q0(getMessageKey(), "");
    }

    @Override
    public final String getCountry()
    {
        return "";
    }

    @Override
    public final String getPostalCode()
    {
        return "";
    }

    @Override
    public final Class getActivityClass()
    {
        return ExplorerMapActivity.class;
    }

    @Override
    public final boolean handleBackPressed()
    {
        // Inverts the helper's result. The activity's backButton treats true as handled and
        // otherwise opens trip entry.
        return !NavigationHelper.handleBackStack(getChildFragmentManager(), getActivity());
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        cancelButton = null;
        if (tripStateProvider != null)
        {
            // The observer is handed to the provider to detach before both references are cleared.
            tripStateProvider.observe(observer);
            tripStateProvider = null;
        }

        observer = null;
    }
}
