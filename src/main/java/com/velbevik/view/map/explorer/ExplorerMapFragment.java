/*
 * Fragment for the explorer map inside ExplorerMapActivity. initViews puts a child map fragment in
 * map_fragment_container, choosing the Google-based one when AppSettings.isFeatureEnabled is true
 * and MapAnnotationLoaderFactory otherwise. initPresenter queues background tasks, fetches the
 * activity-scoped TripStateProvider and registers a launcher, and onDestroy drops the provider and
 * unregisters the launcher. Its preference keys carry ExplorerMapActivity's class name and the
 * current category. As an address provider it supplies only the city, and country, street and
 * postal code are always empty.
 */
package com.velbevik.view.map.explorer;

import android.content.Context;
import app.locale.UserPrefs;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.search.AddressProvider;
import app.location5.Activatable;
import app.dispatch.CallbackDispatcher;
import app.util3.AppUtils;
import app.executor2.BackgroundExecutor;
import app.map.google.GoogleMapExplorerFragment;
import app.map8.MapAnnotationLoaderFactory;
import app.guide.action.NavigationHelper;
import app.map6.BaseMapFragment;
import app.map6.BaseScreenFragment;
import app.trip.state.TripStateProvider;
import app.compat3.CategoryTabHelper;
import app.task4.TaskChangeObserver;
import app.task4.TaskRunner;
import launcher.ActivityLauncher;
import app.travel.util.TravelUtils;
import ui.ActionDispatcher;
import app.util5.AppSettings;

import com.alivetravel.app.R;

public class ExplorerMapFragment extends BaseScreenFragment<BaseMapFragment> implements AddressProvider, Activatable {

  public int selectedPosition;
  public int previousPosition;

  public TripStateProvider presenter;

  public ActivityLauncher mapTracker;

  public ExplorerMapFragment() {
    selectedPosition = 0;
    previousPosition = 0;
  }


  @Override
  public final String getMessageKey() {
    // getInstance runs before the static category is read. Example: category C gives
    // "mess_<ExplorerMapActivity class name>_C".
    String name = ExplorerMapActivity.class.getName();
    CategoryTabHelper.getInstance(getContext());
    return "mess_" + name + "_" + CategoryTabHelper.category;
  }

  @Override
  public final String getSubtitle() {
    String name = ExplorerMapActivity.class.getName();
    CategoryTabHelper.getInstance(getContext());
    return "KY_CURRENT_SUBJECT_" + name + "_" + CategoryTabHelper.category;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.map_explorator_fragment;
  }

  @Override
  public final boolean handleBackPressed() {
    // This returns the opposite of handleBackStack's result. ExplorerMapActivity opens the trip
    // entry screen when this method returns false, that is, when handleBackStack returned true.
    boolean processed = NavigationHelper.handleBackStack(getChildFragmentManager(), getActivity());
    return !processed;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    presenter = null;

    // mapTracker comes from initPresenter and is unregistered here before the reference is
    // cleared.
    ActivityLauncher.unregister(mapTracker);
    mapTracker = null;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Context ctx = getContext();
    // Missing network only produces a toast. The map is still set up.
    if (isNetworkRequired() && !AppUtils.hasInternetConnection(ctx))
      AppUtils.showToastRes(R.string.No_network_is_detected, getActivity(), 0);
  }

  /** The online map, picked by the same feature flag as in initViews, needs a connection. */
  public final boolean isNetworkRequired() {
    return AppSettings.isFeatureEnabled(getContext());
  }

  @Override
  public final void initViews() {
    String fragName = "CURRENT_FRAGMENT_MAP";
    // A child map fragment already held under this tag is reused. The feature flag is checked only
    // when a new fragment must be created.
    Fragment fragment = getChildFragmentManager().findFragmentByTag(fragName);
    if (fragment == null) {
      if (AppSettings.isFeatureEnabled(getContext())) {
        fragment = new GoogleMapExplorerFragment();
      } else {
        fragment = new MapAnnotationLoaderFactory();
      }
    }
    FragmentManager fm = getChildFragmentManager();
    androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(fm, fm);
    if (fragment.isAdded()) {
      transaction.show(fragment);
    } else {
      transaction.add(R.id.map_fragment_container, fragment, fragName);
    }
    transaction.commit();
    // Running the pending transactions makes the child map attached by the time this method
    // returns, instead of at some later point.
    getChildFragmentManager().executePendingTransactions();
  }

  @Override
  public final void initPresenter() {
    // TaskRunner code 3 runs on the IO executor.
    BackgroundExecutor.runOnIo(new TaskRunner(this, 3));

    // getView must not be null here, so this can only run after the view has been created.
    TextView btn = getView().findViewById(R.id.subjectBtn);
    View searchBtn = getView().findViewById(R.id.searchBtn);

    ActionDispatcher toggle = new ActionDispatcher(this, 4);
    // The search button and the dispatcher with code 4 go to a CallbackDispatcher with code 11,
    // which runs on the decode executor.
    BackgroundExecutor.runOnDecode(new CallbackDispatcher(this, searchBtn, toggle, false, 11));

    // The provider is scoped to the activity, and FocusAccommodationFragment obtains it the same
    // way.
    presenter = TravelUtils.getActivityViewModel(TripStateProvider.class, getActivity());

    mapTracker = ActivityLauncher.register(new TaskChangeObserver(this, 10), getActivity());
  }

  @Override
  public final Class getActivityClass() {
    return ExplorerMapActivity.class;
  }

  @Override
  public final String getCity() {
    // The city is read from stored preferences under getMessageKey, with "" passed as the second
    // argument.
    return UserPrefs.getInstance(getContext()).q0(getMessageKey(), "");
  }

  @Override
  public final String getCountry() {
    return "";
  }

  @Override
  public final String getStreetName() {
    return "";
  }

  @Override
  public final String getPostalCode() {
    return "";
  }

  @Override
  public final String getDescription() {
    String name = ExplorerMapActivity.class.getName();
    CategoryTabHelper.getInstance(getContext());
    return "id_poi_key_of_br_" + name + "_" + CategoryTabHelper.category;
  }
}
