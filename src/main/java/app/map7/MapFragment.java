/*
 * Hosts a Google map child fragment for its subclasses and manages markers, one selected marker
 * with a bottom balloon, camera moves and background loading on that map. Setup runs in order:
 * onPreMapInit leaves the screen when Play services are missing, and onMapReady sets the map
 * padding, the location layer, either clustering or plain marker clicks, and then starts the data
 * load. onRouteSelected and onListUpdated place the selected marker and show the balloon, and
 * hideBalloon resets the bottom padding that the balloon sets. Marker snippets are comma-joined
 * strings whose first field is an id that onMarkerClick and showPoiBalloon parse back. onDestroy
 * cancels the list load and drops the map, the markers and the icon cache.
 */
package app.map7;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alivetravel.app.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbevik.map.google.GoogleMtripMap;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;
import com.velbevik.view.map.explorer.ExplorerMapActivity;
import com.velbevik.view.travel.destination.map.TripCruiseExplorerMapActivity;
import com.velbevik.view.travel.destination.map.TripExplorerMapActivity;

import app.guide7.CityBounds;
import app.reminder.NotificationScheduleTask;
import app.poi2.Poi;
import app.poi2.TravelGroup;
import app.viewmodel3.TripViewModelProvider;
import app.util5.AppUtils;
import app.util5.FontLoader;
import app.trip.TripQueries;
import app.guide.map.MultiTypeHandler;
import app.journal2.JournalMapFragment;
import app.journal2.TargetUpdater;
import app.helpers.TaskDispatcher;
import app.executor2.BackgroundExecutor;
import app.map6.BaseMapFragment;
import app.map6.MapState;
import map.marker.MarkerData;
import app.poi.map.MapPoiFragment;
import app.database2.TravelDataHelper;
import app.travel.util.TravelUtils;
import ui.ImageLoader;
import app.compat.ColorUtils;
import geo.GeoPoint;
import mapview.MapArgs;
import mapasync.MapReadyCallback;
import app.database.TravelDatabase;
import style.ClusterColors;
import toast.ToastHelper;

import java.util.ArrayList;
import java.util.concurrent.Future;

public abstract class MapFragment<LOAD_POI_DATA> extends BaseMapFragment<LOAD_POI_DATA, GoogleMtripMap>
        implements GoogleMap.OnMarkerClickListener {

    /**
     * The one highlighted marker added by onRouteSelected; removeSelectedMarker takes it off the
     * map before a new one is placed.
     */
    public Marker selectedMarker = null;
    /**
     * Future of the list load started in onMapReady, kept so a later start can replace it and
     * onDestroy can cancel it.
     */
    public Future loadTask = null;
    /**
     * Bottom info balloon from the layout; the layout may lack it, so each use checks for null.
     */
    public View balloonView;

    /**
     * Markers added by showMarkers, kept so the next call can remove them from the map first.
     */
    public ArrayList markers;

    /**
     * Icon cache from an int key to a BitmapDescriptor, filled by getMarkerIcon and emptied in
     * onDestroy.
     */
    public SparseArray markerIcons = new SparseArray();

    /**
     * Created only in onMapReady when clustering is used; otherwise it stays null.
     */
    public net.sharewire.googlemapsclustering.ClusterManager clusterManager;
    public LatLng lastLatLng;

    /**
     * Returns the drawable's own bitmap when it has one; otherwise it draws the drawable onto a
     * new ARGB_8888 bitmap of its intrinsic size, which Bitmap.createBitmap needs to be positive.
     * A null drawable gives null.
     */
    public static Bitmap toBitmap(BitmapDrawable bd) {
        if (bd == null) {
            return null;
        }
        if (bd.getBitmap() != null) {
            return bd.getBitmap();
        }
        final Bitmap bitmap = Bitmap.createBitmap(bd.getIntrinsicWidth(), bd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // A drawable's default bounds are empty, so without this call draw would paint nothing and
        // the bitmap would stay blank.
        bd.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        bd.draw(canvas);
        return bitmap;
    }

    @Override
    public void setMapStyle(int style) {
        // Does nothing until the map view has city bounds; once it does, a TaskDispatcher built
        // from this fragment and those bounds is handed to BackgroundExecutor.runOnRender.
        CityBounds cityBounds = mapView.mapDef;
        if (cityBounds == null) {
            return;
        }

        BackgroundExecutor.runOnRender(new TaskDispatcher(this, cityBounds, 29));
    }

    public abstract boolean shouldLoadData();

    @Override
    public Object loadPoiData() {
        return null;
    }

    @Override
    public void applyLoadedData(Object poiListItems, boolean fit) {

    }

    @Override
    public void onPositionRestored(MapState state) {
        // There are two cases. When the state is inactive and either neither POI nor route mode is
        // on or there is no guide, the camera centers on the saved point at the saved zoom, but
        // only once the map is ready and the point is valid. Otherwise the camera fits the guide's
        // bounds without animation.
        if (!state.active && (!isPoiMode() && !isRouteMode() || state.guide == null)) {
            if (state.isMapReady()) {
                boolean animate = state.animate;
                GeoPoint center = state.source;
                float zoom = state.zoomLevel;
                GoogleMtripMap map = this.mapView;
                if (center != null && center.isValid()) {
                    // moveCenter is true, so only the center of the box around the point is used,
                    // and moveCameraTo checks the saved zoom against the map's range.
                    MapUtils.moveCameraTo(animate, true, app.util5.MapUtils.boundingBox(center, 321.868).toLatLngBounds(), zoom, map);
                }
            }
        } else {
            MapUtils.moveCameraTo(false, false, state.guide.toLatLngBounds(), -1.0F, this.mapView);
        }
    }

    @Override
    public boolean shouldRefreshForType(int type, boolean serializeLoad) {
        // Queues a NotificationScheduleTask on the IO executor and returns true for every type
        // without waiting for the task.
        BackgroundExecutor.runOnIo(new NotificationScheduleTask(type, 2, this, serializeLoad));
        return true;
    }

    @Override
    public final void onZoomChanged(float zoom) {

    }

    @Override
    public void onViewReady() {

    }

    @Override
    public final boolean isMapLoadable() {
        return true;
    }

    @Override
    public final Class getActivityClass() {
        return ExplorerMapActivity.class;
    }

    /**
     * @return the bottom map padding: the list height in the guide browser, otherwise room for the balloon
     * plus a margin.
     */
    public int getBottomPadding() {
        // In the guide browser activity, its list height replaces the balloon calculation.
        if (getActivity() instanceof BaseDravoLiaMapActivity) {
            return ((BaseDravoLiaMapActivity) getActivity()).getListHeight();
        }
        // Example: if the 80 dp conversion gives 160 px, the padding is 190; a balloon measured at
        // 250 px raises it to max(190, 280) = 280. Before the balloon is measured its height is 0,
        // so the padding stays at 190.
        int balloonPadding = 30
                + (int) AppUtils.dpToPx(80, getResources().getDisplayMetrics());
        if (balloonView != null) {
            return Math.max(balloonPadding, 30 + balloonView.getMeasuredHeight());
        } else {
            return balloonPadding;
        }
    }

    @Override
    public final Object obtainMapView(View view) {
        // Both lookups return the child map fragment registered under mapViewId, so the layout
        // from getLayoutResId must contain it.
        return (GoogleMtripMap) getChildFragmentManager().findFragmentById(R.id.mapViewId);
    }

    @Override
    public final MapArgs createMapView(View mapLayout) {
        return (GoogleMtripMap) getChildFragmentManager().findFragmentById(R.id.mapViewId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle memento) {
        // The container supplies only layout params; the fragment framework attaches the returned
        // view, so attachToRoot must stay false.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void setupListeners(View view) {
        // The balloon starts hidden and appears only through updateBalloon.
        balloonView = view.findViewById(R.id.balloon_main_layout);
        if (balloonView != null) {
            balloonView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRouteSelected(final TravelGroup guideItem, boolean updatePosition) {
        // Nothing happens when the fragment can no longer be used or the item is null.
        if (!(TravelUtils.isFragmentUnavailable(this) || guideItem == null)) {
            // The previous selected marker is removed before the point is checked, so an invalid
            // item leaves no marker selected.
            removeSelectedMarker();
            if (!app.util5.MapUtils.isValidPoint(guideItem)) {
                return;
            }

            // The item's groupId becomes the first snippet field and its start value becomes the
            // icon cache key, so items with the same start share one icon.
            this.selectedMarker = mapView.googleMap.addMarker(createMarkerOptions(guideItem.groupId,
                    guideItem.toLocation(), guideItem.start, guideItem.count, guideItem.address));
            this.selectedMarker.showInfoWindow();

            updateBalloon(guideItem);

            if (updatePosition) {
                MapUtils.moveToPoint(true, guideItem, mapView);
            }
        }
    }

    /**
     * Fills the balloon with the item, wires its taps and slides it in, then sets the map's bottom
     * padding from getBottomPadding so the map's visible area ends above the balloon. The item may
     * be null, as it can be from showPoiBalloon; then no photo is loaded, but the listeners are
     * still set.
     */
    public void updateBalloon(TravelGroup guideItem) {
        if (balloonView == null) {
            return;
        }
        TripQueries.bindPoiView(guideItem, FontLoader.getSubjectsTypeface(getContext()), balloonView);
        if (guideItem != null) {
            ImageView leftIcon = balloonView.findViewById(R.id.photoIV);
            ImageLoader.loadImageWithFallback(guideItem.website, guideItem.ownerId, null, leftIcon);
            // Records whether the item has a non-blank website.
            guideItem.officeId = !AppUtils.isBlank(guideItem.website);
        }
        // One listener class handles both taps: the balloon itself uses mode 0 and the direction
        // button uses mode 1.
        balloonView.setOnClickListener(new TripInfoClickListener(this, guideItem, 0));
        balloonView.findViewById(R.id.directionTV).setOnClickListener(new TripInfoClickListener(this, guideItem, 1));

        AppUtils.slideInView(balloonView);
        final GoogleMap googleMap = mapView.googleMap;
        googleMap.setPadding(0, 0, 0, getBottomPadding());
    }

    @Override
    public final void onListUpdated(int index, ArrayList guideItems) {
        // A null or empty list is ignored.
        if (AppUtils.isEmptyList(guideItems)) {
            return;
        }
        if (this instanceof MapPoiFragment) {
            GeoPoint poi;
            // An index outside the list falls back to the first item; for example, index 5 on a
            // three-item list selects item 0.
            if (AppUtils.isValidIndex(index, guideItems)) {
                poi = (GeoPoint) guideItems.get(index);
            } else {
                poi = (GeoPoint) guideItems.get(0);
            }
            // The POI map fragment only moves the camera; it places no selected marker and shows
            // no balloon.
            MapUtils.moveToPoint(false, poi, mapView);
        } else {
            Poi item;
            if (AppUtils.isValidIndex(index, guideItems)) {
                item = (Poi) guideItems.get(index);
            } else {
                item = (Poi) guideItems.get(0);
            }
            // Other maps wrap the Poi in a TravelGroup and select it, which also moves the camera.
            onRouteSelected(new TravelGroup(item), true);
        }
    }

    @Override
    public void notifyRouteUpdate(int touchMode, Location loc, int timestamp, int size, String address,
                                  boolean animate, String iconUrl, int dataType, boolean zoomChanged) {

    }

    @Override
    public final void onPreMapInit() {
        // When Play services report anything other than SUCCESS, the user gets a short toast and
        // the activity is backed out of.
        final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        if (status != ConnectionResult.SUCCESS) {
            ToastHelper.showToast(R.string.can_t_find_google_api, getActivity(), Toast.LENGTH_SHORT);
            ((BaseActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public void onMapReady() {
        // Returns early while either the map view or its GoogleMap is missing.
        MapArgs mapView = this.mapView;
        if (mapView == null) {
            return;
        }
        GoogleMap googleMap = ((GoogleMtripMap) mapView).googleMap;
        if (googleMap == null) {
            return;
        }

        // Each of these host activities reports the height of its own bottom content, which
        // becomes the initial bottom padding; any other host keeps the map's default padding.
        if (getActivity() instanceof BaseDravoLiaMapActivity) {
            googleMap.setPadding(0, 0, 0, ((BaseDravoLiaMapActivity) getActivity()).getListHeight());
        } else if (getActivity() instanceof ItineraryMapActivity) {
            googleMap.setPadding(0, 0, 0, ((ItineraryMapActivity) getActivity()).getPreferredHeight());
        } else if (getActivity() instanceof TripExplorerMapActivity) {
            googleMap.setPadding(0, 0, 0, ((TripExplorerMapActivity) getActivity()).getContentHeight());
        } else if (getActivity() instanceof TripCruiseExplorerMapActivity) {
            googleMap.setPadding(0, 0, 0, ((TripCruiseExplorerMapActivity) getActivity()).getContentHeight());
        }

        // update my location icon
        if (AppUtils.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            // setMyLocationEnabled throws a SecurityException without this permission, which is
            // why it runs only after the check.
            googleMap.setMyLocationEnabled(true);
        }

        // With clustering, the cluster manager becomes the camera idle listener and its renderer
        // uses the top bar colors; without clustering, marker taps go to onMarkerClick instead.
        if (shouldUseClustering()) {
            Context context = getContext();
            clusterManager = new net.sharewire.googlemapsclustering.ClusterManager(context, googleMap);
            clusterManager.f = 18;
            net.sharewire.googlemapsclustering.DefaultIconGenerator renderer = new TripClusterRenderer(context);
            final ClusterColors colors = new ClusterColors(context);
            colors.backgroundColor = ColorUtils.getColor(context, R.color.topBarBkgColor);
            colors.textColor = ColorUtils.getColor(context, R.color.topBarTextIconColor);
            renderer.c = new ClusterColors(colors);

            clusterManager.c.d = renderer;

            googleMap.setOnCameraIdleListener(clusterManager);
            clusterManager.c.e = new MultiTypeHandler(this, 25);
        } else {
            googleMap.setOnMarkerClickListener(this);
        }

        if (shouldLoadData()) {
            TargetUpdater loadListItemsTask = new TargetUpdater(this, 18);
            // replacePrefetch gets the new task together with the previous future, and its result
            // becomes loadTask so onDestroy can cancel it.
            loadTask = BackgroundExecutor.replacePrefetch(loadListItemsTask, loadTask);
        }
    }

    public boolean shouldUseClustering() {
        // Every map except the journal map clusters its markers.
        return !(this instanceof JournalMapFragment);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (getActivity() instanceof BaseDravoLiaMapActivity) {
            // Only the guide browser reacts. It parses the first snippet field as the page to
            // select, so "7,4.0,3,2,Museum,0" selects page 7, and a non-integer first field makes
            // parseInt throw. Returning true in all cases stops the map's default click handling.
            TripViewModelProvider.selectPage(Integer.parseInt(marker.getSnippet().split(",")[0]), getActivity());
        }

        return true;
    }

    public MarkerOptions createMarkerOptions(int guideIndex, Location location, int poiIndex, int markerType,
                                             String category) {
        // The snippet has six fields: guideIndex, a fixed 4.0, poiIndex, markerType, category and
        // a trailing 0. With guideIndex 7, poiIndex 3, type 2 and "Museum" it reads
        // "7,4.0,3,2,Museum,0". A zIndex of Float.MAX_VALUE puts the marker above lower ones, such
        // as those from showMarkers, and the centered anchor puts the icon's middle on the point.
        return new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
                .icon(getMarkerIcon(poiIndex, markerType, category))
                .snippet(guideIndex + ",4.0," + poiIndex + "," + markerType + "," + category + ",0")
                .title("").zIndex(Float.MAX_VALUE)
                .anchor(0.5f, 0.5f)
                .infoWindowAnchor(0.5f, 1.0f);
    }

    public void hideBalloon() {
        // Clears all bottom padding, including any that onMapReady set for the host activity.
        mapView.googleMap.setPadding(0, 0, 0, 0);
        if (balloonView != null) {
            balloonView.setVisibility(View.GONE);
        }
    }

    /**
     * Icons are cached by type alone, so the first call for a type decides its icon and any later
     * res or text values for that type are ignored. After onDestroy the cache is null, so this
     * must not run then.
     */
    public final BitmapDescriptor getMarkerIcon(int type, int res, String text) {
        BitmapDescriptor md;
        final int key = type;
        int i = markerIcons.indexOfKey(key);
        if (i < 0) {
            md = BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(type, res, text));
            markerIcons.put(key, md);
        } else {
            md = (BitmapDescriptor) markerIcons.get(key);
        }
        return md;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public Bitmap createMarkerBitmap(int poiType, int subjectId, String poiName) {
        return null;
    }

    public boolean showPoiBalloon(MarkerData markerData) {
        // A blank snippet or a missing balloon returns true without any lookup. Otherwise the
        // first snippet field is read as the POI id, that POI is loaded from the database and
        // shown in the balloon, and the method returns false.
        if (AppUtils.isBlank(markerData.snippet) || balloonView == null) {
            return true;
        }

        final String[] split = markerData.snippet.split(",");
        int poiId = AppUtils.parseIntObject(split[0]);
        TravelGroup item = TravelDataHelper.loadPoi(poiId, getDatabase(), false);
        updateBalloon(item);
        return false;
    }

    @Override
    public void onDestroy() {
        // super runs first, then each resource is released; afterwards the map, the icon cache and
        // the marker list are null, so no method that uses them may run.
        super.onDestroy();
        if (markerIcons != null) {
            markerIcons.clear();
            markerIcons = null;
        }
        balloonView = null;
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        selectedMarker = null;
        if (clusterManager != null) {
            BackgroundExecutor.cancelFuture(clusterManager.d);
            clusterManager.d = null;
            BackgroundExecutor.cancelFuture(clusterManager.e);
            clusterManager.e = null;
            clusterManager = null;
        }
        if (markers != null) {
            markers.clear();
            markers = null;
        }

        lastLatLng = null;

        // Cancels the list load that onMapReady started.
        BackgroundExecutor.cancelFuture(loadTask);
        loadTask = null;
    }

    @Override
    public void updateHeading(float heading) {

    }

    /**
     * Adds one MarkerOptions per loaded POI to the caller's list, each with an icon drawn from the
     * POI's color and symbol. An exception while loading or drawing ends the loop quietly and
     * leaves only the options added so far.
     */
    public final void addPoiMarkers(ArrayList markerOptions, boolean selectedOnly, TravelDatabase query) {
        try {
            for (Poi poi : (ArrayList<Poi>) Poi.loadPois(selectedOnly, false, mapView.mapDef, query)) {
                markerOptions.add(poi.buildMarkerOptions(BitmapDescriptorFactory.fromBitmap(
                        toBitmap(TripQueries.createMarkerDrawable(poi.mainColor, poi.symbol, null, getContext())))));
            }
        } catch (Exception e) {
        }
    }

    public final void animateCamera(com.google.android.gms.maps.CameraUpdate cameraUpdate) {
        mapView.googleMap.animateCamera(cameraUpdate);
    }

    @Override
    public final void refreshMapAsync() {
        // Requests the map again asynchronously by wrapping a MapReadyListener for this fragment
        // in a MapReadyCallback with the map view.
        mapView.getMapAsync(new MapReadyCallback(mapView, new MapReadyListener(this)));
    }

    @Override
    public final float getZoomLevel() {
        // The int cast drops the fraction, so a camera zoom of 12.7 is reported as 12.0.
        return (int) mapView.googleMap.getCameraPosition().zoom;
    }

    @Override
    public final GeoPoint getCenterPoint() {
        return new GeoPoint(mapView.googleMap.getCameraPosition().target);
    }

    public GoogleMap.InfoWindowAdapter createInfoWindowAdapter() {
        // Works only on a MapPoiFragment; on any other subclass the cast throws
        // ClassCastException.
        return new BalloonInfoWindowAdapter((MapPoiFragment) this);
    }

    /** The name the journal map task uses for showMarkers. */
    public final void addMarkers(ArrayList markerOptions) {
        showMarkers(markerOptions);
    }

    /**
     * Removes the previously shown markers from the map first, so only the latest set is visible.
     * The new markers get zIndex values that count down from Short.MAX_VALUE - 100 in list order,
     * and the camera does not move.
     */
    public void showMarkers(ArrayList markerOptions) {
        if (markers != null) {
            for (Marker m : (ArrayList<Marker>) markers) {
                m.remove();
            }
            markers.clear();
        }
        markers = MapUtils.addMarkersWithZIndex(markerOptions, false, 100, mapView);
    }

    public void removeSelectedMarker() {
        // Does nothing when no marker is selected; clearing the field lets the next selection
        // start from none.
        if (selectedMarker != null) {
            selectedMarker.remove();
            selectedMarker = null;
        }
    }
}
