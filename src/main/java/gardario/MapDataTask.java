/*
 * Runs the two loading passes for the airport map and writes the results into the shared state of
 * the fragment. In mode 0, doInBackground reads the fragment's arguments, resolves the current and
 * previous-flight gates, and stores them both on the fragment and on the map layer. Its
 * onPostExecute then picks the map position and starts a mode-1 task, saving that future in
 * fragment.poiTask. The mode-1 pass turns gate POIs into text markers, and its onPostExecute
 * installs them as the gate overlay and requests a refresh.
 */
package gardario;

import android.database.Cursor;
import android.location.Location;
import android.os.BaseBundle;

import androidx.camera.core.impl.BaseTask;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import geo.GeoPoint;
import app.location4.LocationCache;
import airport.overlay.AirportLayer;
import airport.overlay.GateTextMarker;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.util5.AppUtils;
import util.MapUtils;

import com.bumptech.glide.e_2;
import com.velbevik.dao.model.container.travel.ItemType;
import com.zentatec.ngx.SKCoordinate;

import java.util.Locale;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Loads airport map data for the fragment. Mode 0 collects the gates of the current and previous
 * flight, and any other mode loads the airport's gate markers. onPostExecute expects the ArrayList that doInBackground
 * returns for the same mode.
 */
public final class MapDataTask extends BaseTask {
	/**
	 * Mode 0 resolves gates; any other value, as used with 1, loads the gate markers.
	 */
	public final int mode;
	public final GardaRioFragment fragment;

	public MapDataTask(GardaRioFragment fragment, int mode) {
		this.fragment = fragment;
		this.mode = mode;
	}

	@Override
	public final Object doInBackground() {

		switch (this.mode) {
		case 0: {

			ArrayList arrayList = new ArrayList<>();

			BaseBundle bundle = fragment.getArguments();

			// Gate of the current flight
			String gate = bundle.getString("gate");
			// When the gate argument is blank, neither departureGate nor the layer's departure
			// gate is updated.
			if (AppUtils.isBlank(gate) == false) {

				fragment.departureGate = AirportPoi.findAirport(//
						gate, //
						bundle.getString("iata"), //
						bundle.getString("terminal"), bundle.getBoolean("is_arrival"), fragment.getTravelDatabase());
				// The layer receives the result even when it is null, before the fallback
				// collection runs.
				fragment.mapView.setGateDepArr(fragment.departureGate);

				if (fragment.departureGate != null) {
					arrayList.add(fragment.departureGate);
				}
				else {

					// No single gate found, collect the matching ones
					AirportPoi.collectAirports(//
							arrayList, gate, //
							bundle.getString("iata"), //
							bundle.getString("terminal"), //
							fragment, fragment.getTravelDatabase());
				}
			}

			// Arrival gate of the previous flight
			int previousFlightId = bundle.getInt("previous_flight_id");
			// A missing "previous_flight_id" reads as 0, so only positive ids trigger the lookup.
			if (previousFlightId > 0) {
				JSONObject jSONObject = e_2.getItemJson(//
						previousFlightId, //
						ItemType.TRANSPORT, //
						fragment.getTravelDatabase());

				String arrivalGate = null;

				// The estimated gate wins over the scheduled one; for example an estimated "B12"
				// is used instead of an arrival_gate of "B10".
				if (AppUtils.isBlank(jSONObject.optString("estimated_arrival_gate")) == false) {

					arrivalGate = jSONObject.optString("estimated_arrival_gate");
				}
				else {

					arrivalGate = jSONObject.optString("arrival_gate");
				}

				// The previous-flight gate is skipped if the fragment became unavailable during
				// loading.
				if (AppUtils.isBlank(arrivalGate) == false && TravelUtils.isFragmentUnavailable(fragment) == false) {

					String arrivalTerminal = jSONObject.optString("estimated_arrival_terminal");
					// The terminal uses the same fallback, from estimated_arrival_terminal to
					// arrival_terminal.
					if (AppUtils.isBlank(arrivalTerminal)) {

						arrivalTerminal = jSONObject.optString("arrival_terminal");
					}

					JSONObject arrivalAirport = jSONObject.optJSONObject("transport_arrival_airport");
					// Without a transport_arrival_airport object, the lookup runs with an empty
					// IATA code.
					String iata = arrivalAirport != null ? arrivalAirport.optString("iata") : "";

					fragment.arrivalGate = AirportPoi.findAirport(//
							arrivalGate, //
							iata, //
							arrivalTerminal, true, fragment.getTravelDatabase());
					fragment.mapView.setGateArrDep(fragment.arrivalGate);

					if (fragment.arrivalGate != null) {
						arrayList.add(fragment.arrivalGate);
					}
					else {

						// No single gate found, collect the matching ones
						AirportPoi.collectAirports(//
								arrayList, arrivalGate, //
								iata, //
								arrivalTerminal, //
								fragment, fragment.getTravelDatabase());
					}
				}
			}

			return arrayList;
		}
		default: {

			String iata = TravelUtils.getStringCompat(fragment.getArguments(), "iata");

			AirportLayer airportLayer = fragment.mapView;

			BaseDao travelDatabase = TravelDatabase.getInstance(fragment.getContext());

			// Stays null when the "iata" argument is blank, so onPostExecute then passes null to
			// setGateListOverlay.
			ArrayList arrayList = null;

			// With a blank IATA code, no query runs and the result stays null.
			if (AppUtils.isBlank(iata) == false) {

				arrayList = new ArrayList<>();

				try {

					// Gates (subject 1045) of the airport guide
					try (Cursor cursor = travelDatabase.rawQuery2(" select zpoi.zlatitude ,zpoi.zlongitude ,zpoi.zname ,ZPOI.Z_PK "
							+ " from zguide "
							+ " left join zcity on zguide.zidmtrip=zcity.zguide "
							+ " left join zpoi on zpoi.zcity=zcity.zidmtrip "
							+ " where "
							+ " zguide.zsku= ? "
							+ " and zpoi.zsubject=1045",
							new String[] { iata.toLowerCase(Locale.ROOT) + "_airport" });) {
						// The loop stops once the layer is null or destroyed, and the markers
						// already built are kept.
						while (cursor != null && cursor.moveToNext() && airportLayer != null && airportLayer.destroyed == false) {

							AirportPoi airportPoi = new AirportPoi(//
									cursor.getDouble(0 /* "zlatitude" */), //
									cursor.getDouble(1 /* "zlongitude" */));

							// groupId holds the POI's Z_PK, and primary is false for every gate
							// marker.
							airportPoi.groupId = cursor.getInt(3 /* "Z_PK" */);
							airportPoi.name = cursor.getString(2 /* "zname" */);
							airportPoi.primary = false;

							GateTextMarker gateTextMarker = new GateTextMarker(airportLayer, airportPoi);

							// GateTextMarker equality removes duplicate rows that the joins may
							// repeat.
							if (arrayList.contains(gateTextMarker) == false) {

								arrayList.add(gateTextMarker);
							}
						}
					}
				}
				catch (Exception e) {
				}
			}

			return arrayList;
		}
		}
	}

	@Override
	public final void onPostExecute(Object object) {

		ArrayList arrayList = (ArrayList) object;

		// When the map or fragment is gone, nothing is applied and mode 1 is never started.
		if (fragment.mapView != null && TravelUtils.isFragmentUnavailable(fragment) == false) {

			AirportLayer airportLayer = fragment.mapView;
			switch (this.mode) {
			case 0: {
				// A recent location inside the map bounds takes priority, with the map centred
				// there at a zoom from interpolateZoom between the layer's minimum and maximum
				// levels.
				Location lastLocation = LocationCache.instance.getRecentLocation();
				CityBounds cityBounds = airportLayer.getMapTileDef();

				if (lastLocation != null && cityBounds.containsLocation(lastLocation)) {

					airportLayer.updateLocation(//
							lastLocation, //
							MapUtils.interpolateZoom(airportLayer.getZoomLevelMin(), airportLayer.getZoomLevelMax()));

				} else if (arrayList != null && arrayList.isEmpty() == false) {

					// A single gate is centred directly at the interpolated zoom.
					if (arrayList.size() == 1) {
						if (arrayList.get(0) != null) {

							airportLayer.updateLocation(//
									((GeoPoint) arrayList.get(0)).toLocation(), //
									MapUtils.interpolateZoom(airportLayer.getZoomLevelMin(), airportLayer.getZoomLevelMax()));
						}
					} else {

						// Fit the map to the points that lie inside the map bounds
						try {
							if (arrayList.size() > 0) {
								CityBounds mapTileDef = airportLayer.getMapTileDef();
								// These are sentinels outside any real coordinate; if no point is
								// inside the map bounds, minLatitude stays above maxLatitude and
								// the view is reset.
								double minLatitude = 10000.0;
								double maxLatitude = -10000.0;
								double maxLongitude = -1000.0;
								double minLongitude = 10000.0;
								for (int i = 0; i < arrayList.size(); i++) {
									GeoPoint point = (GeoPoint) arrayList.get(i);
									if (mapTileDef.containsPoint(point)) {
										double latitude = point.latitude;
										minLatitude = Math.min(minLatitude, latitude);
										maxLatitude = Math.max(maxLatitude, latitude);
										double longitude = point.longitude;
										minLongitude = Math.min(minLongitude, longitude);
										maxLongitude = Math.max(maxLongitude, longitude);
									}
								}
								if (minLatitude > maxLatitude) {
									airportLayer.resetView();
								} else {
									// zoom level, then the center
									double[] zoomAndCenter = MapUtils.calcZoomAndCenter(minLatitude, maxLatitude, minLongitude, maxLongitude, airportLayer);
									// Element 0 of the result is the zoom level; elements 1 and 2
									// are the centre latitude and longitude.
									int zoom = (int) zoomAndCenter[0];
									airportLayer.getMapViewPosition().h((byte) zoom, true);
									org.mapsforge.android.maps.MapViewPosition mapViewPosition = airportLayer.getMapViewPosition();
									SKCoordinate coordinate = new GeoPoint(zoomAndCenter[1], zoomAndCenter[2]);
									mapViewPosition.g(coordinate.latitude, coordinate.longitude);
									mapViewPosition.a.d();
								}
							} else {
								airportLayer.resetView();
							}
						} catch (Exception e) {
						}
					}
				} else {
					// Reached when there is no usable recent location and no gates were found; the
					// map centres on departureGate if it lies inside the bounds, otherwise message
					// code 4 is shown.
					if (cityBounds.containsPoint(fragment.departureGate)) {

						airportLayer.updateLocation(//
								fragment.departureGate.toLocation(), //
								MapUtils.interpolateZoom(airportLayer.getZoomLevelMin(), airportLayer.getZoomLevelMax()));

					} else {

						fragment.showMessage(4);
					}
				}

				// Load the gate markers of the airport next
				fragment.poiTask = BackgroundExecutor.replacePrefetch(//
						new MapDataTask(fragment, 1), //
						fragment.poiTask);

				// The mode-1 task is only started here, after mode 0 has been applied, and its
				// future replaces fragment.poiTask.
				break;
			}
			default: {
				airportLayer.setGateListOverlay(arrayList);
				// The refresh follows the overlay update, so the new gate markers are included.
				fragment.scheduleRefresh(false);

				break;
			}
			}
		}
	}
}
