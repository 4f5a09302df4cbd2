/*
 * Shows one subject's points of interest on a Google map and follows route updates with a single
 * selected marker. setupViews reads the subject id from the hosting activity and loads its symbol
 * and colour. loadPoiData uses them to build one marker icon, cached per subject, and collects
 * marker options from the database. applyLoadedData wraps each option for the cluster manager.
 * onMapReady installs the detail-card adapter and the change observer, which onDestroy disposes.
 */
package app.map.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.util.SparseArray;

import com.alivetravel.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velbevik.map.google.GoogleMtripMap;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.map7.MapFragment;
import app.poi2.SubjectItem;
import app.poi2.SubjectItem2;
import app.style.HeaderWriter;
import app.task4.TaskChangeObserver;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;
import app.viewmodel3.TripViewModelProvider;
import mapview.MapArgs;
import geo.GeoPoint;
import map.marker.MarkerData;

import java.util.ArrayList;

/**
 * Browser Map-Fragment for Google-Maps (Subject)
 *
 */
public class GoogleMapBrowserFragment extends MapFragment<ArrayList<MarkerOptions>> {

	public HeaderWriter pendingTask;
	public ArrayList markers;
	public String iconName;
	public Polyline routeLine;
	/**
	 * Marker icons keyed by subject id, so each subject's icon bitmap is built only once per
	 * fragment.
	 */
	public SparseArray descriptorCache = new SparseArray<>();
	/**
	 * Stays 0 when the host is not a BaseDravoLiaMapActivity; values below 1 leave the icon fields
	 * unset.
	 */
	public int subjectId;
	public int iconResId;
	public boolean autoCenter = true;

	@Override public final boolean shouldLoadData() {
		return true;
	}
	@Override public final String getScreenName() {
		return "Map-Browser-G";
	}
	// the info window adapter is installed directly in onMapReady
	@Override public final GoogleMap.InfoWindowAdapter createInfoWindowAdapter() {
		throw null;
	}
	@Override public final void onResumeMap() {
		// no code required here
	}
	/**
	 * The bitmap depends only on size and alpha; the color argument is not passed on.
	 */
	@Override public final Bitmap createMarkerBitmap(int color, int size, String alpha) {
		return toBitmap(TripQueries.createMarkerBitmap(getContext(), size, alpha));
	}
	@Override public final void onCenterChanged(GeoPoint p) {
		scheduleRefresh(false);
	}
	@Override public final boolean showPoiBalloon(final MarkerData markerData) {
		// Orders below 1 return true with no page change; for example, order 3 asks the host to
		// select page 3 and returns false.
		final int i = markerData.getOrder();
		if (i < 1) {
			return true;
		}
		// request page focus from hosting activity
		if (getActivity() instanceof BaseDravoLiaMapActivity) {
			TripViewModelProvider.selectPage(i, getActivity());
		}
		return false;
	}
	/**
	 * Runs the load pass and returns null when the fragment is no longer usable, so no list is
	 * produced.
	 */
	@Override public final Object loadPoiData() {
		if (TravelUtils.isFragmentUnavailable(this)) {
			return null;
		}
		ArrayList markerList = new ArrayList<>();
		PolylineOptions rpo = new PolylineOptions();
		rpo.color(Color.argb(100, 255, 0, 0));
		rpo.width(5);
		rpo.visible(true);
		Context context = getContext();
		TravelDatabase db = TravelDatabase.getInstance(context);
		BitmapDescriptor bm1;
		// The icon is built from iconResId and iconName on the first load for a subject and read
		// back from the cache afterwards.
		if (descriptorCache.indexOfKey(subjectId) < 0) {
			bm1 = BitmapDescriptorFactory.fromBitmap(toBitmap(TripQueries.createLayoutMarkerBitmap(iconResId, iconName, null, context)));
			descriptorCache.put(subjectId, bm1);
		} else {
			bm1 = (BitmapDescriptor) descriptorCache.get(subjectId);
		}
		// Every marker for the subject shares the one cached descriptor.
		TravelDataHelper.addPoiMarkers(subjectId, markerList, bm1, db);
		return markerList;
	}
	@Override public final int getLayoutResId() {
		return R.layout.map_view_google;
	}
	@Override public final void setupViews() {
		int v = getActivity() instanceof BaseDravoLiaMapActivity ? ((BaseDravoLiaMapActivity) getActivity()).subjectId : 0;
		subjectId = v;
		if (v < 1) {
			return;
		}
		SubjectItem subjectItem = SubjectItem2.loadSubjectInfo(v, TravelDatabase.getInstance(getContext()));
		iconName = subjectItem.symbol;
		// iconResId takes the subject's mainColor value, which loadPoiData later hands to the
		// marker-bitmap builder.
		iconResId = subjectItem.mainColor;
	}
	@Override public final void notifyRouteUpdate(int subjectId, Location l, int sn, int mc, String alpha, boolean order, String trip, int lowerCase, boolean cc) {
		// The previous selection is removed first, so only one selected marker exists even when
		// the new location is invalid.
		removeSelectedMarker();
		if (app.util5.MapUtils.isValidLocation(l)) {
			GoogleMtripMap map = mapView;
			MarkerOptions options = createMarkerOptions(subjectId, l, sn, mc, alpha);
			selectedMarker = map.googleMap.addMarker(options);
			// The camera moves to the new marker only after it has been added.
			animateCamera(CameraUpdateFactory.newLatLng(new LatLng(l.getLatitude(), l.getLongitude())));
		}
	}
	@Override public final void onMapReady() {
		super.onMapReady();
		MapArgs args = mapView;
		// Either missing piece stops setup, leaving no adapter and no pending task.
		if (args == null) {
			return;
		}
		GoogleMap map = ((GoogleMtripMap) args).googleMap;
		if (map == null) {
			return;
		}
		map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
		pendingTask = new HeaderWriter(new TaskChangeObserver(this, 2), getActivity());
	}
	/**
	 * Fill the current map with the given overlay items
	 *
	 * @param object
	 *            represents the overlay items
	 */
	@SuppressWarnings("unchecked")
	@Override public final void applyLoadedData(Object object, boolean bl) {
		ArrayList<MarkerOptions> source = (ArrayList<MarkerOptions>) object;
		if (source != null) {
			// wrap every marker option for the cluster manager
			final ArrayList<MarkerData> fn = new ArrayList<>();
			for (MarkerOptions markerOptions : source) {
				fn.add(new MarkerData(markerOptions));
			}
			// Items are added on top of those already held by the cluster manager; nothing is
			// cleared here. A null result adds nothing.
			clusterManager.addItems(fn);
		}
	}
	@Override public final void onDestroy() {
		super.onDestroy();
		// The cache is nulled after clearing, so loadPoiData must not run after destruction.
		if (descriptorCache != null) {
			descriptorCache.clear();
			descriptorCache = null;
		}
		iconName = null;
		if (pendingTask != null) {
			pendingTask.dispose();
			pendingTask = null;
		}
		if (markers != null) {
			markers.clear();
			markers = null;
		}
		routeLine = null;
	}
	@Override public final void onLoadingChanged(boolean bl) {
		scheduleRefresh(false);
	}
}
