/*
 * Shows the markers for one subject on a Google map. setupViews takes the subject id from a
 * BaseDravoLiaMapActivity host and, when the id is at least 1, loads the subject's symbol and main
 * colour. loadPoiData turns those into a marker bitmap, caches it per id, and has TravelDataHelper
 * fill a list of MarkerOptions. applyLoadedData then wraps each option as MarkerData for the
 * cluster manager. Once the map is ready, info windows are drawn by MarkerInfoWindowAdapter, and
 * tapping a marker with a positive order selects its page in the host.
 */
package app.guide.map2;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.SparseArray;

import com.alivetravel.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbevik.map.google.GoogleMtripMap;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.map7.MapFragment;
import app.poi2.SubjectItem;
import app.poi2.SubjectItem2;
import app.travel.util.TravelUtils;
import app.util5.MapUtils;
import app.trip.TripQueries;
import app.viewmodel3.TripViewModelProvider;
import geo.GeoPoint;
import mapview.MapArgs;
import map.marker.MarkerData;

import java.util.ArrayList;

public class GuideBrowseMapFragment extends MapFragment<ArrayList<MarkerOptions>> {

	/**
	 * Cache of marker BitmapDescriptors keyed by subject id; it is created in the constructor and
	 * cleared and set to null in onDestroy.
	 */
	public SparseArray markerBitmaps;

	public String poiTitle;

	public int poiId;

	/**
	 * The subject's main colour from setupViews, passed to the marker builder as its first
	 * argument.
	 */
	public int iconIndex;

	public GuideBrowseMapFragment() {
		markerBitmaps = new SparseArray();
	}

	@Override
	public final String getScreenName() {
		return "Map-Browser-Check-In-G";
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.map_view_google;
	}

	@Override
	public final void setupViews() {
		// Any other host gives 0, and ids below 1 return early, leaving poiTitle and iconIndex
		// unchanged.
		int poiId = getActivity() instanceof BaseDravoLiaMapActivity ? ((BaseDravoLiaMapActivity) getActivity()).subjectId : 0;
		this.poiId = poiId;
		if (poiId < 1) {
			return;
		}
		SubjectItem info = SubjectItem2.loadSubjectInfo(poiId, getDatabase());
		poiTitle = info.symbol;
		iconIndex = info.mainColor;
	}

	@Override
	public final void notifyRouteUpdate(int poiId, Location start, int startMarker,
	                                    int endMarker, String lineColor, boolean animate, String description, int mode, boolean showAll) {
		// The old selected marker is removed even when start is invalid; in that case nothing
		// replaces it and the camera does not move.
		removeSelectedMarker();
		if (MapUtils.isValidLocation(start)) {
			MarkerOptions marker = createMarkerOptions(poiId, start, startMarker, endMarker, lineColor);
			selectedMarker = mapView.googleMap.addMarker(marker);
			mapView.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(start.getLatitude(), start.getLongitude())));
		}
	}

	@Override
	public final void onMapReady() {
		super.onMapReady();
		MapArgs map = this.mapView;
		if (map != null) {
			// The adapter is attached only when both the map view and its GoogleMap exist.
			GoogleMap googleMap = ((GoogleMtripMap) map).googleMap;
			if (googleMap != null) {
				googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
			}
		}
	}

	@Override
	public final void updateHeading(float degrees) {
	}

	@Override
	public final Object loadPoiData() {
		// A null result here is ignored by applyLoadedData.
		if (TravelUtils.isFragmentUnavailable(this)) {
			return null;
		}
		ArrayList<MarkerOptions> poiRecords = new ArrayList();

		Context context = getContext();
		Integer poiId = this.poiId;

		BitmapDescriptor poiDescriptor;
		// indexOfKey is negative when the id has no entry, so the bitmap is built only on the
		// first load for an id and reused afterwards.
		if (markerBitmaps.indexOfKey(this.poiId) < 0) {
			Bitmap bitmap = toBitmap(TripQueries.createPoiMarker(iconIndex, poiTitle, null, context));
			poiDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
			markerBitmaps.put(this.poiId, poiDescriptor);
		} else {
			poiDescriptor = (BitmapDescriptor) markerBitmaps.get(this.poiId);
		}

		TravelDataHelper.addPoiMarkers(poiId, poiRecords, poiDescriptor, TravelDatabase.getInstance(context));
		return poiRecords;
	}

	@Override
	public final void applyLoadedData(Object data, boolean isPrefetch) {
		ArrayList<MarkerOptions> markers = (ArrayList<MarkerOptions>) data;
		if (markers == null) return;
		ArrayList<MarkerData> markerDatas = new ArrayList();
		for (MarkerOptions options : markers) {
			markerDatas.add(new MarkerData(options));
		}
		clusterManager.setItems(markerDatas);
	}

	@Override
	public final void onResumeMap() {
	}

	@Override
	public final boolean shouldLoadData() {
		return false;
	}

	@Override
	public final boolean showPoiBalloon(MarkerData marker) {
		int poiId = marker.getOrder();
		// Orders below 1 return true without selecting anything. Otherwise the page for that id is
		// selected when the host is a BaseDravoLiaMapActivity, and false is returned.
		if (poiId < 1) return true;

		if (getActivity() instanceof BaseDravoLiaMapActivity) {
			TripViewModelProvider.selectPage(poiId, getActivity());
		}
		return false;
	}

	@Override
	public final void onCenterChanged(GeoPoint center) {
		// Camera moves and loading changes both request a refresh with reloadData set to false.
		scheduleRefresh(false);
	}

	@Override
	public final void onLoadingChanged(boolean isLoading) {
		scheduleRefresh(false);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (markerBitmaps != null) {
			markerBitmaps.clear();
			markerBitmaps = null;
		}
		poiTitle = null;
	}

	@Override
	public final Bitmap createMarkerBitmap(int i, int type, String text) {
		return toBitmap(TripQueries.createMarkerBitmap(getContext(), type, text));
	}

	@Override
	public final GoogleMap.InfoWindowAdapter createInfoWindowAdapter() {
		throw null;
	}
}
