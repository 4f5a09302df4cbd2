/*
 * Base screen for a list of points of interest, backed by a cursor adapter in a vertical
 * RecyclerView. onCreate reads the subject arguments, and onViewCreated builds the list, then
 * calls the subclass hooks createViewModel and bindViewModel in that order, so data loading starts
 * only after the adapter is attached. updateHeading rotates the compass arrow of each visible row
 * toward that row's coordinates, but not while firstLoad is true; PoiListAdapter sets it back to
 * true on every cursor swap. Rows read categoryCount, compassEnabled and largeScreen from this
 * fragment while binding.
 */
package app.poi5;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import com.alivetravel.app.R;
import com.velbevik.osm.views.overlay.CompassView;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

import app.database2.TravelDataHelper;
import app.datepicker.TripUtils;
import app.location5.LocationBaseFragment;
import app.locale.UserPrefs;
import app.util5.AppUtils;

public abstract class AbstractPoiListFragment<VIEW_MODEL extends viewmodel.base.LazyDataViewModel> extends LocationBaseFragment {

  public VIEW_MODEL viewModel;
  public PoiListAdapter adapter;
  public boolean compassEnabled;
  /**
   * Holds UserPrefs.isMetric, and PoiViewHolder passes it to MapUtils.formatDistance when
   * formatting distances.
   */
  public boolean largeScreen;
  public StickyListHeadersRecyclerGridView recyclerView;
  public String subjectSymbol;
  public int subjectId;
  public int categoryCount;
  /**
   * Blocks compass updates in updateHeading while true; PoiListAdapter.swapCursor sets it again
   * for each new cursor.
   */
  public boolean firstLoad = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Context context = getContext();
    final Bundle args = getArguments();
    if (args != null) {
      subjectSymbol = args.getString("SUBJECT_SYMBOL");
      categoryCount = args.getInt("ZCATEGORY_COUNT");
      subjectId = args.getInt("KY_CURRENT_SUBJECT");
    }
    // Runs after the arguments are read and needs a non-null context, which a fragment has once
    // onCreate is called.
    largeScreen = UserPrefs.isMetric(context);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
                           Bundle paramBundle) {
    return paramLayoutInflater
      .inflate(R.layout.recycler_view_layout, paramViewGroup, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the list and the adapter's loader before the references are cleared, so the
    // destroyed fragment no longer holds views or cursor resources.
    AppUtils.resetRecyclerView(recyclerView);
    recyclerView = null;
    AppUtils.releaseLoader(adapter);
    adapter = null;
    subjectSymbol = null;
    viewModel = null;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle) {
    super.onViewCreated(paramView, paramBundle);
    this.recyclerView = (StickyListHeadersRecyclerGridView) paramView.findViewById(R.id.recyclerViewList);
    // In right-to-left layouts the whole list is mirrored by rotating it 180 degrees around the
    // vertical axis.
    if (app.util3.AppUtils.isRtl(getContext())) {
      recyclerView.setRotationY(180);
    }
    final RecyclerView recyclerView = this.recyclerView;
    final Context context = getContext();
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    TripUtils.applySpacing(recyclerView, context.getResources(), true, 2);
    final ListScrollListener scrollListener = new ListScrollListener(this, 3);
    this.recyclerView.removeOnScrollListener(scrollListener);
    this.recyclerView.addOnScrollListener(scrollListener);
    // Set before the adapter is built, because every row reads it in bindCursor to decide whether
    // to show its compass.
    compassEnabled = isLocationRequired();
    adapter = new PoiListAdapter(this);
    recyclerView.setAdapter(adapter);
    // The view model must exist before bindViewModel, which takes it as its argument.
    viewModel = createViewModel();
    bindViewModel(this.viewModel);
  }

  @Override
  public abstract boolean isLocationRequired();

  @Override
  public void updateHeading(final float currentDegree) {
    if (!firstLoad && compassEnabled && isVisible()) {
      final int firstVisiblePos = recyclerView.getFirstVisiblePosition();
      // One extra position is added, then removed when it reaches the child count. Example: first
      // 0, last 5, 6 children gives 6, which is cut back to 5, so child indices 0 to 5 are
      // visited.
      int lastVisiblePos = recyclerView.getLastVisiblePosition() + 1;
      if (lastVisiblePos >= recyclerView.getChildCount()) {
        lastVisiblePos--;
      }
      for (int pos = firstVisiblePos; pos <= lastVisiblePos; pos++) {
        int childAt = pos - firstVisiblePos;
        // The state is checked again on every row, because a cursor swap or the fragment being
        // hidden during the loop ends the pass at once.
        if (childAt >= recyclerView.getChildCount() || firstLoad || !isVisible()) {
          return;
        }
        // PoiViewHolder puts itself on its item view as the tag, so the row's view leads back to
        // its stored coordinates.
        PoiViewHolder holder = (PoiViewHolder) recyclerView.getChildAt(childAt).getTag();
        CompassView compass = holder.compass;
        if (compass != null) {
          if (TravelDataHelper.isValidCoordinate(holder.latitude, holder.longitude)) {
            compass.setNorthOrientation(geoState.relativeBearing(holder.latitude, holder.longitude, currentDegree));
          } else {
            // A row without valid coordinates keeps its compass hidden rather than pointing at
            // nothing.
            compass.setVisibility(View.INVISIBLE);
          }
        }
      }
    }
  }

  /**
   * Called once per view creation from onViewCreated, and the result is stored in viewModel.
   */
  public abstract VIEW_MODEL createViewModel();

  public abstract void bindViewModel(VIEW_MODEL model);

  /**
   * Called by PoiViewHolder.onClick with the fields of the tapped row.
   */
  public abstract void openPoiList(int poiId, int cityId, int position, String subjectType, boolean needsRefresh);
}
