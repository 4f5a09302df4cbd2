/*
 * Shows one subject's points of interest on a Mapsforge routing map and moves a user-position
 * marker on route updates. setupViews stores the subject id as layerId. loadPoiData queries that
 * subject's points inside the visible bounds and turns each valid row into a marker.
 * applyLoadedData replaces the map's overlay items and redraws. onMapReady inserts the map view
 * into the layout and binds the zoom buttons, which setupListeners hides. Long-pressing a balloon
 * asks the host activity to show the matching page.
 */
package app.map.browse;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.map.overlay.DrawableItem;
import overlay.DrawableLayer;

import com.alivetravel.app.R;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.map.poi.BaseMapOverlay;
import app.style.HeaderWriter;
import app.task4.TaskChangeObserver;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.viewmodel3.TripViewModelProvider;
import airport.overlay.BalloonItem;
import airport.overlay.BaseMapView;
import airport.overlay.BaseMarker;
import airport.overlay.RoutingMapView;
import app.map.overlay.MapItem;
import app.map.overlay.MarkerOverlay;
import mapview.MapArgs;
import geo.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import org.mapsforge.android.maps.MapView;

public class MapsforgeBrowserFragment extends BaseMapOverlay<List<DrawableItem>, RoutingMapView> {
	public HeaderWriter pendingTask;
	public boolean followLocation = true;
	public int layerId;
	public Future pendingLoad;

	/**
	 * Style changes are ignored while the map has no view or its zoom is locked.
	 */
	@Override public final void setMapStyle(int style) {
		MapArgs args = mapView;
		if (args == null) {
			return;
		}
		if (((RoutingMapView) args).isZoomLocked()) {
			return;
		}
		super.setMapStyle(style);
	}

	@Override public final boolean isRouteMode() {
		return true;
	}
	public final boolean isBalloonEnabled() {
		return true;
	}
	@Override public final String getScreenName() {
		return "Map-Browser-O";
	}

	@Override public final int getLayoutResId() {
		return R.layout.guide_browser_map_activity_map_view;
	}
	@Override public final void setupViews() {
		layerId = getActivity() instanceof BaseDravoLiaMapActivity ? ((BaseDravoLiaMapActivity) getActivity()).subjectId : 0;
	}
	@Override public final Object loadPoiData() {
		// A synchronized list, because markers are added while the map may be read from another
		// thread.
		List mapResolver = Collections.synchronizedList(new ArrayList<>());
		if (layerId > -1) {
			TravelDatabase db = TravelDatabase.getInstance(getContext());
			boolean dir = ((RoutingMapView) mapView).getMapViewPosition().d() < ((RoutingMapView) mapView).getZoomLevelMax()-5;
			AppSettings.getInstance(getContext()).getClass();
			CityBounds bounds = BaseMapView.boundsOf(((RoutingMapView) mapView).getMapViewPosition().a());
			int n = layerId;
			BaseMapView bm = (BaseMapView) mapView;
			// A subject id below 1, or a position with no known bounds, yields an empty list.
			if (n < 1 || bounds == null) {
				return mapResolver;
			}
			double lnm = bounds.minLongitude;
			double lnx = bounds.maxLongitude;
			double ltn = bounds.minLatitude;
			double ltx = bounds.maxLatitude;
			// The query covers a single subject; the loop ends early once the map view is marked
			// destroyed.
			try (Cursor cursor = TravelDataHelper.queryPoisForSubjects(bounds, Collections.singletonList(n), db)) {
				while (cursor != null && cursor.moveToNext() && !bm.destroyed) {
					AirportPoi mapMarker = new AirportPoi(TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor), TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor));
					mapMarker.groupId = TravelDataHelper.getIntColumn("_id", cursor);
					// Name and rating are read by column position (6 and 7), so they depend on the
					// query's column order.
					mapMarker.name = cursor.getString(6);
					mapMarker.rating = cursor.getFloat(7);
					// quick data-check, thrown out if invalid
					int subjectId = cursor.getInt(3);
					// Rows whose column 3 value is 0 or negative are skipped and never become
					// markers.
					if (subjectId > 0) {
						mapMarker.subjectType = subjectId;
						mapMarker.color = AppUtils.parseColorOr(Color.TRANSPARENT, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor));
						mapMarker.code = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", cursor);
						mapMarker.symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
						mapMarker.showPicture = TravelDataHelper.getIntColumn("ZSHOW_PICTURE", cursor) == 1;
						BaseMarker marker = bm.createMarker(mapMarker);
						mapResolver.add(marker);
					}
				}
			} catch (Throwable throwable) {
				Log.e("MapsforgeBrowserFragment", "Failed to load map markers", throwable);
			}
		}
		return mapResolver;
	}
	@Override public final void onBalloonClick(AirportPoi poi) {
		MapArgs args = mapView;
		if (args == null) {
			return;
		}
		((RoutingMapView) args).clearSelection(true);
	}
	@Override public final void notifyRouteUpdate(int subjectId, Location l, int sn, int mc, String alpha, boolean overwrite, String trip, int rating, boolean cc) {
		// stop execution when this component is currently inactive
		if (mapView == null) {
			return;
		}
		// When overwrite is true, the map jumps to the location at the current zoom and the
		// overlay is redrawn; otherwise the user-position marker is moved and given a new icon.
		if (overwrite) {
			updateLocationOnMap(l, mapView.getZoomLevel());
			((RoutingMapView) mapView).getOverlayController().o();
		} else {
			((RoutingMapView) mapView).clearSelection(false);
			RoutingMapView b = (RoutingMapView) mapView;
			MarkerOverlay markerLayer = b.getUserPositionRouting();
			Drawable image = b.getIconDrawable(sn, mc, alpha);
			// The marker layer and its drawable are locked while both are changed, so the marker's
			// position and icon are never seen half-updated.
			synchronized (markerLayer) {
				GeoPoint point = new GeoPoint(l.getLatitude(), l.getLongitude());
				DrawableLayer item = markerLayer.marker;
				synchronized (item) {
					item.position = point;
				}
				DrawableLayer markerItem = markerLayer.marker;
				synchronized (markerItem) {
					markerItem.drawable = image;
				}
			}
			double latitude = l.getLatitude();
			double longitude = l.getLongitude();
			// The view is recentred only when the coordinate is valid and lies in the half-open
			// ranges (j0, i0] for latitude and (l0, k0] for longitude; otherwise the marker moves
			// but the view stays put.
			if (TravelDataHelper.isValidCoordinate(latitude, longitude)
					&& (latitude > b.j0 && latitude <= b.i0 && longitude > b.l0 && longitude <= b.k0)) {
				b.getMapViewPosition().f(new GeoPoint(latitude, longitude));
			}
		}
	}
	@Override public final void onMapReady() {
		MapView mapViewLib = (RoutingMapView) mapView;
		View parent = getView();
		if (parent != null && mapViewLib != null) {
			((LinearLayout) parent.findViewById(R.id.mapContentView)).addView(mapViewLib);
		}
		((RoutingMapView) mapView).setBalloonEvenHandler(this);
		mapViewLib = (RoutingMapView) mapView;
		// getView() is called again here without a null check, so this runs only while the
		// fragment's view exists.
		View pl = getView().findViewById(R.id.zoomPlusIB);
		View mn = getView().findViewById(R.id.zoomMinusIB);
		// wire the zoom buttons to the map position
		org.mapsforge.android.maps.MapViewPosition viewModel = mapViewLib.getMapViewPosition();
		org.mapsforge.android.maps.MapZoomControls viewImpl = mapViewLib.getMapZoomControls();
		viewImpl.c = pl;
		viewImpl.d = mn;
		// Argument 0 is used for the plus button and 1 for the minus button on the same map
		// position.
		pl.setOnClickListener(new org.mapsforge.android.maps.ZoomClickListener(viewModel, 0));
		mn.setOnClickListener(new org.mapsforge.android.maps.ZoomClickListener(viewModel, 1));
		viewImpl.b = new org.mapsforge.android.maps.ZoomControlsHideHandler(pl, mn);
	}
	@SuppressWarnings("unchecked")
	@Override public final void applyLoadedData(Object object, boolean bl) {
		List<DrawableItem> overlayItems = (List<DrawableItem>) object;
		((RoutingMapView) mapView).setOverlayItems(overlayItems);
		((RoutingMapView) mapView).getOverlayController().o();
	}
	@Override public final void setupListeners(View view) {
		// make sure that both zoom-buttons are not visible
		view.findViewById(R.id.zoomPlusIB).setVisibility(View.GONE);
		view.findViewById(R.id.zoomMinusIB).setVisibility(View.GONE);
	}
	@Override public final void onLoadingChanged(boolean bl) {
		scheduleRefresh(false);
	}
	@Override public final void refreshMapAsync() {
		scheduleRefresh(false);
	}
	@Override public final boolean shouldLoad() {
		return false;
	}
	@Override public final void releaseLoader() {
		scheduleRefresh(false);
	}
	@Override public final MapArgs createMapView(View contentView) {
		// createMapView and obtainMapView each build a new RoutingMapView, so repeated calls do
		// not share one instance.
		return new RoutingMapView(this, getActivity());
	}
	@Override public final Object obtainMapView(View contentView) {
		return new RoutingMapView(this, getActivity());
	}
	@Override public final void initControllers() {
		super.initControllers();
		pendingTask = new HeaderWriter(new TaskChangeObserver(this, 3), getActivity());
	}
	@Override public final void onBalloonLongPress(MapItem mapItem, AirportPoi mapMarker, BalloonItem simpleBalloonSpot) {
		if (TravelUtils.isFragmentUnavailable(this)) {
			return;
		}
		if (mapView == null || mapMarker == null) {
			return;
		}
		super.onBalloonLongPress(mapItem, mapMarker, simpleBalloonSpot);
		// The page is selected by the point's groupId, which loadPoiData fills from the _id
		// column.
		if (mapItem instanceof BaseMarker || mapMarker.subjectType == layerId) {
			if (getActivity() instanceof BaseDravoLiaMapActivity) {
				TripViewModelProvider.selectPage(mapMarker.groupId, getActivity());
			}
		}
	}
	@Override public final void onDestroy() {
		super.onDestroy();
		if (pendingTask != null) {
			pendingTask.dispose();
			pendingTask = null;
		}
		// Cancels a load that may still be running so it cannot deliver to a destroyed fragment.
		BackgroundExecutor.cancelFuture(pendingLoad);
		pendingLoad = null;
	}
}
