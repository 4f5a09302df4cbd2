/*
 * Lists the points of interest around a given city point of interest, with no compass because
 * isLocationRequired returns false. onCreate reads the point ids and an optional center from the
 * arguments. createViewModel gets a fragment-scoped factory and registers observer on its live
 * data, and bindViewModel then runs an ActionTask on the background executor to load the rows.
 * Tapping a row opens a PoiDialogFragment, but only when a center was supplied.
 */
package app.poi5;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.zentatec.ngx.SKCoordinate;

import app.executor2.BackgroundExecutor;
import geo.GeoPoint;
import app.poi.ui.PoiDialogFragment;
import app.reminder.ActionTask;
import app.travel.list.ChangeObserver;
import app.travel.util.TravelUtils;
import viewmodel2.ApplicationStateViewModel;
import viewmodel2.ApplicationStateViewModelFactory;

public class CityPoiListFragment extends AbstractPoiListFragment<ApplicationStateViewModelFactory> {
  public GeoPoint center;
  public int poiId;
  public int cityPoiId;
  public ChangeObserver observer = new ChangeObserver(this, 26);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      poiId = args.getInt("ID_POI_KEY_NEAR_BY");
      cityPoiId = args.getInt("ID_CITY_POI_KEY_NEAR_BY");
      // The center is built only when the latitude key is present. Otherwise it stays null, and
      // openPoiList ignores taps.
      if (args.containsKey("com.velbevik.osm.views.latitude")) {
        center = new GeoPoint(args.getDouble("com.velbevik.osm.views.latitude"), args.getDouble("com.velbevik.osm.views.longitude"));
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (viewModel != null) {
      viewModel.observe(observer);
      viewModel = null;
    }
    observer = null;
  }

  @Override
  public boolean isLocationRequired() {
    return false;
  }

  @Override
  public ApplicationStateViewModelFactory createViewModel() {
    ChangeObserver observer = this.observer;
    ApplicationStateViewModelFactory model = TravelUtils.getFragmentViewModel(ApplicationStateViewModelFactory.class, this);
    ((ApplicationStateViewModel) model.getLiveData(true)).observe(this, observer);
    return model;
  }

  @Override
  public void bindViewModel(ApplicationStateViewModelFactory model) {
    ApplicationStateViewModel liveData = (ApplicationStateViewModel) model.getLiveData(false);
    // Loading runs off the main thread, and its result reaches the list through the observer
    // registered in createViewModel.
    BackgroundExecutor.execute(new ActionTask(liveData, poiId, cityPoiId, subjectId, center));
  }

  @Override
  public void openPoiList(int poiId, int cityId, int position, String subjectType, boolean needsRefresh) {
    if (center != null) {
      // The center is passed as the dialog's reference coordinate for the tapped point.
      SKCoordinate coordinate = center;
      FragmentManager fm = getChildFragmentManager();
      // Besides the tapped row's ids, this fragment's own poiId and cityPoiId are passed, where
      // the nearby list passes -1.
      Bundle args = PoiDialogFragment.createArguments(141000, poiId, cityId, -1, -1, -1, needsRefresh, position, coordinate.latitude, coordinate.longitude, subjectId, subjectType, null, null, -1, this.poiId, this.cityPoiId, true, false, false);
      PoiDialogFragment.showWithArguments(args, fm);
    }
  }
}
