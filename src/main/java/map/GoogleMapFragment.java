/*
 * Trip map fragment on Google Maps in route mode. Two observers created with the fragment feed it.
 * mapObserver (mode 0) gets a cursor from the activity's MapDetailViewModelFactory live data and
 * schedules a background load, and routeObserver (mode 1) gets the Trip from PictureViewModel.
 * initControllers wires both sources, and onDestroy passes them to observeBase, cancels loadFuture
 * and clears the references. An Object[] load result reaches applyResult through applyLoadedData,
 * placing the camera and drawing polylines.
 */
package map;

import android.graphics.Bitmap;
import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velbevik.map.google.GoogleMtripMap;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;

import app.detail.MapDetailViewModel;
import app.detail.MapDetailViewModelFactory;
import app.executor2.BackgroundExecutor;
import geo.GeoPoint;
import app.guide7.CityBounds;
import app.map7.MapFragment;
import app.map7.MapUtils;
import app.picture.viewmodel.PictureViewModel;
import app.poi2.Trip;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.viewmodel3.TripViewModelProvider;
import app.util5.AppUtils;
import util.LocationUtils;
import viewmodel.base.LiveDataViewModel;

import java.util.ArrayList;

public class GoogleMapFragment extends MapFragment<Object[]>
{
	/**
	 * Set from the loaded markers. While set, setMapStyle moves the camera to these bounds instead
	 * of calling the superclass.
	 */
	public LatLngBounds.Builder boundsBuilder;
	public ArrayList markers2 = new ArrayList();
	/**
	 * Read from element 2 of the result array and reused by setMapStyle.
	 */
	public boolean autoZoom = false;
	/**
	 * Pending background load. MapDataObserver replaces it on each new cursor, and onDestroy
	 * cancels it.
	 */
	public java.util.concurrent.Future loadFuture;

	/**
	 * Expects c[0] to be a list of marker data and c[1] a list of PolylineOptions; a null array is
	 * ignored. With no markers, the camera animates to the city bounds' center at its minZoom.
	 * Otherwise autoZoom and boundsBuilder are set from the markers. Polylines are added in both
	 * cases.
	 */
	public final void applyResult(Object[] c)
	{
		if(c == null)
		{
			return;
		}
		ArrayList longPressedLocation = (ArrayList)c[0];
		if(longPressedLocation.isEmpty())
		{
			CityBounds cb = mapView.mapDef;
			if(cb != null)
			{
				GeoPoint center = cb.getCenter();
				if(center != null)
				{
					mapView.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center.toLatLng(), cb.minZoom));
				}
			}
		}
		else
		{
			autoZoom = AppUtils.parseBooleanValue(AppUtils.getArrayItemOrNull(2, c));
			boundsBuilder = MapUtils.includeMarkersInBounds(longPressedLocation, true, autoZoom, mapView);
		}
		// c[1] must be non-null, or the loop throws.
		final ArrayList polys = (ArrayList)c[1];
		for(PolylineOptions o : (ArrayList<PolylineOptions>)polys)
		{
			mapView.googleMap.addPolyline(o);
		}
	}

	@Override
	public final void applyLoadedData(Object obj, boolean close)
	{
		applyResult((Object[])obj);
	}

	@Override
	public final void setMapStyle(int styleResId)
	{
		// Once markers have produced bounds, a style change re-centres on them and no style is
		// applied here.
		if(boundsBuilder == null)
		{
			super.setMapStyle(styleResId);
		}
		else
		{
			MapUtils.moveToBounds(autoZoom, boundsBuilder, mapView);
		}
	}

	@Override
	public final String getScreenName()
	{
		return "Map-Trip-G";
	}

	@Override
	public final boolean isRouteMode()
	{
		return true;
	}

	@Override
	public final int getLayoutResId()
	{
		return R.layout.map_view_google;
	}

	@Override
	public final Bitmap createMarkerBitmap(int viewResId, int color, String data)
	{
		// viewResId is ignored; the bitmap comes only from color and data.
		return MapFragment.toBitmap(TripQueries.createMarkerBitmap(this.getContext(), color, data));
	}

	@Override
	public final GoogleMap.InfoWindowAdapter createInfoWindowAdapter()
	{
		// Throws NullPointerException if called; onMapReady installs MarkerInfoAdapter directly on
		// the map.
		throw null;
	}

	@Override
	public final void onMapReady()
	{
		if(mapView == null)
		{
			return;
		}
		GoogleMap map = mapView.googleMap;
		if(map == null)
		{
			return;
		}
		// Bottom padding equals the list or panel height the host activity reports, keeping
		// markers above it; other hosts get no padding.
		if(getActivity() instanceof BaseDravoLiaMapActivity)
		{
			map.setPadding(0, 0, 0, ((BaseDravoLiaMapActivity)getActivity()).getListHeight());
		}
		else if(getActivity() instanceof ItineraryMapActivity)
		{
			map.setPadding(0, 0, 0, ((ItineraryMapActivity)getActivity()).getPreferredHeight());
		}
		map.setInfoWindowAdapter(new MarkerInfoAdapter(this));
		map.setOnMarkerClickListener(this);
	}

	@Override
	public final void setupViews()
	{
	}

	@Override
	public final void onResumeMap()
	{
		if(mapView != null)
		{
			mapView.resume();
		}
	}

	@Override
	public final boolean shouldLoadData()
	{
		return false;
	}

	@Override
	public final void notifyRouteUpdate(int dayId, Location location, int colorId, int type, String caption, boolean selected, String capacity, int locations, boolean addMarker)
	{
		// Only one selected marker is shown. It is removed before the location check, so an
		// invalid location still clears the old one.
		removeSelectedMarker();
		if(LocationUtils.isValidLocation(location))
		{
			final MarkerOptions options = createMarkerOptions(dayId, location, colorId, type, caption);
			selectedMarker = mapView.googleMap.addMarker(options);
			// animateCamera is the fragment's own method, not the GoogleMap call.
			animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
		}
	}

	@Override
	public final void scheduleRefresh(boolean adjustNextDay)
	{
	}

	/**
	 * Mode 0 receives the cursor that drives map data loads.
	 */
	public MapDataObserver mapObserver = new MapDataObserver(this, 0);
	public PictureViewModel routeLoader;
	/**
	 * Mode 1 receives the Trip and posts it to controller.
	 */
	public MapDataObserver routeObserver = new MapDataObserver(this, 1);
	public MapDetailViewModelFactory controller;

	@Override
	public final void initControllers()
	{
		super.initControllers();
		MapDataObserver observer = mapObserver;
		FragmentActivity activity = getActivity();
		MapDetailViewModelFactory c = TravelUtils.getActivityViewModel(MapDetailViewModelFactory.class, activity);
		((MapDetailViewModel)c.getLiveData(true)).observe(activity, observer);
		controller = c;
		routeLoader = PictureViewModel.observePictures(routeObserver, getActivity());
	}

	public Trip tripData;

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		if(boundsBuilder != null)
		{
			boundsBuilder = null;
		}
		if(markers2 != null)
		{
			markers2.clear();
			markers2 = null;
		}
		LiveDataViewModel.observeBase(controller, mapObserver);
		controller = null;
		mapObserver = null;
		LiveDataViewModel.observeBase(routeLoader, routeObserver);
		routeLoader = null;
		routeObserver = null;
		tripData = null;
		// Stops a load still running after the fragment is gone.
		BackgroundExecutor.cancelFuture(loadFuture);
		loadFuture = null;
	}

	@Override
	public final boolean onMarkerClick(final Marker marker)
	{
		marker.showInfoWindow();
		final String snippet = marker.getSnippet();
		// The snippet is comma-separated, and its first field is the page number. A null snippet
		// or a non-numeric first field throws here.
		final String[] array = snippet.split(",");
		int n = Integer.parseInt(array[0]);
		TripViewModelProvider.selectPage(n, getActivity());
		// Returning true consumes the click, so the map skips its default handling; the info
		// window is shown explicitly above.
		return true;
	}

	@Override
	public final void hideBalloon()
	{
		removeSelectedMarker();
	}
}
