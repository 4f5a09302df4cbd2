/*
 * Lists the points of interest near the user, with compass arrows enabled through
 * isLocationRequired. It starts from the most recent cached location, so the first load in
 * bindViewModel, which runs during onViewCreated, already has a position. Right after that,
 * onViewCreated starts a location permission flow. The three dialog button callbacks feed their
 * request codes to that flow, and a location result with request id 731 updates lastLocation and
 * stops further updates. Taps open a PoiDialogFragment centered on lastLocation, or on -500 for
 * both coordinates when none is known.
 */
package app.poi5;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.LocationServices;

import app.executor2.BackgroundExecutor;
import app.guide.TypedTask;
import app.location.callback.LocationCallbackWrapper;
import app.location3.LocationUtils;
import app.location4.LocationCache;
import permission.location.LocationPermissionFlow;
import app.poi.ui.PoiDialogFragment;
import app.route.LocationRequestTask;
import app.travel.list.ChangeObserver;
import app.travel.util.TravelUtils;
import viewmodel2.ApplicationViewModel;
import viewmodel2.ApplicationViewModelFactory;

public class NearbyPoiListFragment extends AbstractPoiListFragment<ApplicationViewModelFactory> {

  /**
   * Filled from LocationCache in onCreate and replaced by updateLocation, and it is the position
   * used for loading and for the dialog.
   */
  public Location lastLocation;
  public LocationPermissionFlow locationHelper;
  public boolean locationRequested = false;
  public LocationCallbackWrapper locationCallback = new LocationCallbackWrapper(new LocationCallbackWrapper(this, 2));
  public ChangeObserver viewModelObserver = new ChangeObserver(this, 25);

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onCreate runs before onViewCreated, so this value is what bindViewModel passes to the first
    // TypedTask.
    lastLocation = LocationCache.instance.getRecentLocation();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LocationCallbackWrapper cb = locationCallback;
    FragmentActivity activity = TravelUtils.getFragmentActivity(this);
    if (activity != null) {
      // Location updates are removed with the same callback object that was registered. This is
      // skipped when the fragment no longer has an activity.
      LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(cb);
    }
    locationCallback = null;
    lastLocation = null;
    if (viewModel != null) {
      viewModel.observe(viewModelObserver);
      viewModel = null;
    }
    viewModelObserver = null;
    // The permission flow's launchers are released before the helper reference is dropped.
    LocationPermissionFlow.releaseLaunchers(locationHelper);
    locationHelper = null;
  }

  @Override
  public void onLocationReceived(int requestId, Location location) {
    // Only request 731 is handled. After one fix the updates are removed, so each request gives a
    // single location.
    if (requestId == 731) {
      updateLocation(requestId, location);
      LocationUtils.removeUpdatesQuietly(locationCallback, getContext());
    }
  }

  @Override
  public void onNegativeBtnClick(int requestCode, String sourceTag, Object args) {
    super.onNegativeBtnClick(requestCode, sourceTag, args);
    // The negative button reports the request code through handleResult, after the base class
    // handles the click.
    LocationPermissionFlow.handleResult(requestCode, this, locationHelper);
  }

  @Override
  public void onNeutralBtnClick(int requestCode, String sourceTag, Object args) {
    // Unlike the other two buttons, the neutral button skips the base handler and goes straight to
    // the denied path.
    LocationPermissionFlow.handleDenied(requestCode, this, locationHelper);
  }

  @Override
  public void onPositiveBtnClick(int requestCode, String sourceTag, Object args) {
    super.onPositiveBtnClick(requestCode, sourceTag, args);
    // The positive button reports the request code through handleAnyResult, after the base class
    // handles the click.
    LocationPermissionFlow.handleAnyResult(requestCode, this, locationHelper);
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle) {
    super.onViewCreated(paramView, paramBundle);
    // The flow is created after super.onViewCreated, so the list has already been bound with the
    // cached location when permission handling begins.
    locationHelper = new LocationPermissionFlow(60, 2460000, false, new LocationRequestTask(this, 7), this);
    LocationPermissionFlow.resumeFlow(locationHelper, this);
  }

  @Override
  public boolean isLocationRequired() {
    return true;
  }

  @Override
  public void updateLocation(final int requestId, final Location location) {
    // The base class handles the location first, then it is stored for later loads and dialog
    // positions.
    super.updateLocation(requestId, location);
    lastLocation = location;
  }


  @Override
  public ApplicationViewModelFactory createViewModel() {
    ChangeObserver observer = viewModelObserver;
    ApplicationViewModelFactory vm = TravelUtils.getFragmentViewModel(ApplicationViewModelFactory.class, this);
    ((ApplicationViewModel) vm.getLiveData(true))
            .observe(this, observer);
    return vm;
  }

  @Override
  public void bindViewModel(ApplicationViewModelFactory factory) {
    ApplicationViewModel liveData = (ApplicationViewModel) factory.getLiveData(false);
    // The task takes lastLocation as it is at bind time; a location that arrives later is only
    // stored.
    BackgroundExecutor.execute(new TypedTask(liveData, subjectId, lastLocation, 13));
  }

  @Override
  public void openPoiList(int poiId, int cityId, int position, String subjectType, boolean needsRefresh) {
    // -500 lies outside both the latitude range of -90 to 90 and the longitude range of -180 to
    // 180, so it cannot be taken for a real position.
    final double lat = (lastLocation != null) ? lastLocation.getLatitude() : -500;
    final double lng = (lastLocation != null) ? lastLocation.getLongitude() : -500;
    FragmentManager fm = getChildFragmentManager();
    // -1 is passed where the city list passes its own point and city ids.
    Bundle args = PoiDialogFragment.createArguments(131000, poiId, cityId, -1, -1, -1, needsRefresh, position, lat, lng, subjectId, subjectType, null, null, -1, -1, -1, true, false, false);
    PoiDialogFragment.showWithArguments(args, fm);
  }
}
