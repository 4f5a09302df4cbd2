/*
 * Shows an airport map for the "iata" argument and fills it in several passes. initialize starts a
 * mode-0 MapDataTask that looks up the flight gates, which it stores in departureGate and
 * arrivalGate. That task then positions the map and chains a mode-1 task for the airport's gate
 * markers. loadPoiData separately queries the top POIs of one stored subject inside the visible
 * bounds, and applyLoadedData hands them to the map. gateTask and poiTask hold the futures of
 * those tasks so that onDestroy can cancel them.
 */
package gardario;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alivetravel.app.R;

import app.poi8.PoiFragmentCallbacks;
import app.compat.ColorUtils;
import app.database2.TravelDataHelper;
import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import geo.GeoPoint;
import app.map.overlay.DrawableItem;
import mapview.MapArgs;
import app.map.poi.BaseMapLoader;
import app.map.overlay.MapItem;
import app.poi2.Poi;
import airport.overlay.AirportLayer;
import airport.overlay.BalloonEventListener;
import airport.overlay.BalloonItem;
import airport.overlay.BaseMapView;
import airport.overlay.BaseMarker;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.airport.GuideSubjectFragment;
import app.util5.AppUtils;
import app.locale.UserPrefs;
import android.widget.Toast;

import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Balloon clicks and long presses are forwarded as an AirportPoi to the parent fragment, but only
 * when the parent implements PoiFragmentCallbacks.
 */
public class GardaRioFragment extends BaseMapLoader<ArrayList<DrawableItem>, AirportLayer> implements BalloonEventListener {

	// Gate of the current flight
	public AirportPoi departureGate;

	// Arrival gate of the previous flight
	public AirportPoi arrivalGate;

	/**
	 * Looked up and hidden in setupListeners, then handed to the map in onMapReady, so it must be
	 * set before onMapReady runs; onDestroy clears it.
	 */
	public View balloonLayout;

	/**
	 * Future of the mode-0 task, passed back into replacePrefetch on each initialize; poiTask is
	 * written by MapDataTask after mode 0 finishes.
	 */
	public Future gateTask;
	public Future poiTask;

	@Override
	public final String getScreenName() {

		return "Map";
	}

	@Override
	public final Object loadPoiData() {

		ArrayList arrayList = new ArrayList<>();

		// Position of the stored subject row, read under the key built by GuideSubjectFragment,
		// with 0 as the default.
		int index = UserPrefs.getInstance(getContext()).getInt(0, GuideSubjectFragment.buildPositionKey(getContext()));
		org.mapsforge.android.maps.MapViewPosition mapViewPosition = mapView.getMapViewPosition();
		// True when the value of d() is at least three below the maximum zoom level. With a
		// maximum of 19, any value up to 16 skips both queries and the method returns an empty
		// list.
		boolean zoomLimited = mapViewPosition.d() <= mapView.getZoomLevelMax() - 3.0f;
		ArrayList<Integer> arrayList2 = new ArrayList<>();

		TravelDatabase travelDatabase = TravelDatabase.getInstance(getContext());
		if (zoomLimited == false) {

			try (Cursor cursor = TravelDataHelper.querySubjectsForMap(travelDatabase);) {

				// Stops reading rows as soon as the fragment becomes unavailable, keeping the ids
				// collected so far.
				while (cursor != null && cursor.moveToNext() && TravelUtils.isFragmentUnavailable(this) == false) {

					// Keep the stored subject only, the first one when none is stored
					if (index != cursor.getPosition() && (index >= 1 || cursor.getPosition() != 0)) {
						// With a stored index of 3, only row 3 passes; if fewer rows exist, the id
						// list stays empty and the marker query below is skipped.
						continue;
					}

					arrayList2.add(TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor));
				}
			}
			catch (Exception e) {
				// A failed subject query is only logged, and the code still goes on to use
				// whatever ids were collected.
				Log.e("GardaRioFragment", "Failed to load map subjects", e);
			}

			// Bounds derived from the current map position limit the marker query to the visible
			// area.
			CityBounds cityBounds = BaseMapView.boundsOf(mapViewPosition.a());

			BaseMapView baseMap = (BaseMapView) mapView;
			if (AppUtils.isEmptyList(arrayList2) == false) {

				try (Cursor cursor = TravelDataHelper.queryTopPoisPerSubject(cityBounds, arrayList2, travelDatabase);) {

					// Reading ends early if the map view is destroyed mid-query; markers built so
					// far are still returned.
					while (cursor != null && cursor.moveToNext() && baseMap.destroyed == false) {

						AirportPoi poi = new AirportPoi();
						poi.groupId = cursor.getInt(0);
						poi.distance = cursor.getFloat(4);
						int count = cursor.getInt(3);
						// Rows with a count of zero or less, and rows whose coordinates fail
						// isValidCoordinate, produce no marker.
						if (count > 0) {

							double latitude = cursor.getDouble(1);
							double longitude = cursor.getDouble(2);

							if (TravelDataHelper.isValidCoordinate(latitude, longitude) == false) {
								continue;
							}

							poi.count = count;
							// The first argument is the fallback colour, as in setupListeners, so
							// an unparsable ZA_MAINCOLOR gives 0.
							poi.color = AppUtils.parseColorOr(//
									0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor));
							poi.label = cursor.getString(6);
							poi.active = cursor.getInt(7) == 1;
							poi.code = cursor.getString(8);
							poi.hidden = cursor.getInt(9) == 1;
							poi.latitude = latitude;
							poi.longitude = longitude;

							BaseMarker basedMarker = baseMap.createMarker(poi);
							// Duplicates are judged by BaseMarker equality, so a repeated row adds
							// no second marker.
							if (arrayList.contains(basedMarker) == false) {

								arrayList.add(basedMarker);
							}
						}
					}
				}
				catch (Throwable e) {
					Log.e("GardaRioFragment", "Failed to load map markers", e);
				}
			}
		}

		// The list is empty when zoomed out or when a query fails early; applyLoadedData receives
		// it.
		return arrayList;
	}

	@Override
	public final int getLayoutResId() {

		return R.layout.map_view_osm;
	}

	@Override
	public final void setupViews() {

	}

	@Override
	public final void setupListeners(View root) {

		// The colour from parseColorOr is used as the map background, with the mapBkgColor
		// resource passed as the fallback and "#f2efe9" as the colour string.
		root.findViewById(R.id.mapContentView).setBackgroundColor(AppUtils.parseColorOr(//
				ColorUtils.getColor(getContext(), R.color.mapBkgColor), "#f2efe9"));

		balloonLayout = root.findViewById(R.id.balloon_main_layout);
		balloonLayout.setVisibility(View.GONE);

		// The map has no zoom buttons.
		root.findViewById(R.id.zoomPlusIB).setVisibility(View.GONE);
		root.findViewById(R.id.zoomMinusIB).setVisibility(View.GONE);
	}

	@Override
	public final MapArgs createMapView(View view) {

		return new AirportLayer(TravelUtils.getStringCompat(getArguments(), "iata"), this, getContext());
	}

	@Override
	public final void onMapReady() {

		// mapView is the AirportLayer built by createMapView or obtainMapView, and it is added to
		// the layout as a View.
		View view = (View) mapView;

		// mapsforge map view
		View cL = getView();
		// The view is only attached while the fragment still has a root view.
		if (cL != null && view != null) {

			((LinearLayout) cL.findViewById(R.id.mapContentView)).addView(view);
		}

		// Registers this fragment for balloon clicks and long presses, then gives the layer the
		// balloon layout found in setupListeners.
		mapView.setBalloonEvenHandler(this);

		mapView.setNewViewBalon(balloonLayout);
	}

	@Override
	public final void applyLoadedData(Object object, boolean error) {

		ArrayList arrayList = (ArrayList) object;

		// Results that arrive after the fragment is gone, or before the map exists, are dropped.
		if (TravelUtils.isFragmentUnavailable(this) == false) {

			if (mapView != null) {

				mapView.setOverlayItems(arrayList);
			}
		}
	}

	@Override
	public final void onLoadingChanged(boolean isLoading) {

	}

	@Override
	public final void onCenterChanged(GeoPoint coordinate) {

		// Recentres the map on the coordinate via f() and leaves the zoom as it is.
		mapView.getMapViewPosition().f(coordinate);
	}

	@Override
	public final void initialize() {

		super.initialize();

		// replacePrefetch receives the previous future, and the future it returns becomes the new
		// gateTask.
		gateTask = BackgroundExecutor.replacePrefetch(//
				new MapDataTask(this, 0), //
				gateTask);
	}

	@Override
	public final boolean shouldLoad() {

		return false;
	}

	@Override
	public final Object obtainMapView(View view) {

		return new AirportLayer(TravelUtils.getStringCompat(getArguments(), "iata"), this, getContext());
	}

	@Override
	public final void releaseLoader() {

		// Triggers the same non-forced refresh that MapDataTask requests after loading gate
		// markers.
		scheduleRefresh(false);
	}

	@Override
	public final void onBalloonLongPress(MapItem item, AirportPoi overlayItem, BalloonItem balloonItem) {

		// A long press only acts when the parent fragment implements PoiFragmentCallbacks;
		// otherwise it is ignored.
		if (getParentFragment() instanceof PoiFragmentCallbacks) {

			((PoiFragmentCallbacks) getParentFragment()).onFilterChanged(overlayItem);
		}
	}

	@Override
	public final void onDestroy() {

		super.onDestroy();

		balloonLayout = null;

		// Both tasks are cancelled and their references dropped, so neither future is kept past
		// destruction.
		BackgroundExecutor.cancelFuture(gateTask);
		gateTask = null;

		BackgroundExecutor.cancelFuture(poiTask);
		poiTask = null;
	}

	@Override
	public final CityBounds getDefaultMapDef() {
		// The lookup key is the lower-cased IATA code plus "_airport", for example "LIS" gives
		// "lis_airport", which is the same key the mode-1 gate query uses.
		final CityBounds cityBounds = CityBounds.findBySku(//
				AppUtils.stringOrDefault(getArguments().getString("iata"), "").toLowerCase(Locale.ROOT) + "_airport", getTravelDatabase());

		// Pads each edge by 0.001 degrees, clamped to valid ranges; for example a maxLatitude of
		// 89.9995 becomes 90, not 90.0005.
		final double latDelta = 0.001;
		final double lonDelta = latDelta;
		cityBounds.maxLatitude = Math.min(cityBounds.maxLatitude + latDelta, 90);
		cityBounds.maxLongitude = Math.min(cityBounds.maxLongitude + lonDelta, 180);
		cityBounds.minLatitude = Math.max(cityBounds.minLatitude - latDelta, -90);
		cityBounds.minLongitude = Math.max(cityBounds.minLongitude - lonDelta, -180);
		cityBounds.minZoom = 10;
		cityBounds.maxZoom = 19;

		return cityBounds;
	}

	@Override
	public final boolean shouldRefreshForType(int type, boolean forceRefresh) {

		AirportLayer airportLayer = mapView;

		// type is used as the POI key; a missing or invalid summary returns false with the map
		// untouched.
		Poi poi = Poi.loadPoiSummary(type, getTravelDatabase());

		if (poi == null || poi.isValid() == false) {

			return false;
		}

		try {

			AirportPoi airportPoi = new AirportPoi(poi);
			airportPoi.category = poi.endIndex;

			BaseMarker basedMarker = new BaseMarker(airportLayer, airportPoi);

			List overlayItems = airportLayer.itemOverlay.getItems();

			// Re-adding the marker puts it on top of the others
			overlayItems.remove(basedMarker);

			overlayItems.add(basedMarker);

			// After the marker is selected, the layer's listener is called as if the user had
			// long-pressed its balloon; with balloon kind 2, that listener forwards the POI to the
			// parent.
			airportLayer.itemOverlay.setSelectedItem(basedMarker);

			BalloonEventListener balloonEventListener = airportLayer.balloonEventListener;
			if (balloonEventListener != null) {
				balloonEventListener.onBalloonLongPress(basedMarker, airportPoi, new BalloonItem(airportLayer, airportPoi, 2));
			}

			airportLayer.getMapViewPosition().f(poi);
		}
		catch (Exception e) {

			// Any failure while building or adding the marker returns false and skips the zoom
			// below.
			return false;
		}

		// The map zooms to its maximum level only after the marker was added and centred.
		mapView.getMapViewPosition().h((byte) (int) mapView.getZoomLevelMax(), true);

		return true;
	}

	/** Code 4: the gate lies outside the airport map. */
	public final void showMessage(int code) {
		// Only code 4 shows anything, and only while the fragment is still available.
		if (code == 4 && TravelUtils.isFragmentUnavailable(this) == false) {
			app.util3.AppUtils.showToastRes(R.string.This_location_is_outside_the_map_boundaries, getActivity(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final boolean isExtendedMode() {
		return false;
	}

	@Override
	public final boolean isRouteMode() {
		return true;
	}

	@Override
	public final void onBalloonClick(AirportPoi airportPoi) {

		// Same forwarding as a long press, so clicks and long presses reach the parent in the same
		// way.
		if (getParentFragment() instanceof PoiFragmentCallbacks) {

			((PoiFragmentCallbacks) getParentFragment()).onFilterChanged(airportPoi);
		}
	}
}
