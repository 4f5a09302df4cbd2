/*
 * A Mapsforge map view that holds the app's overlays, sends touches to them, moves the camera and
 * loads the offline map file. Most overlays come from field initializers. The constructor then
 * calls addOverlays, which creates the two location overlays on demand and fills the overlay list,
 * and then runs loadMapFile unless the view is an AirportLayer. Marker bitmaps are built through
 * TripQueries on first use and kept in maps keyed by label. updateGpsPosition and getLastLocation
 * share the location overlay's state under that overlay's lock. f() tears the view down: it sets
 * destroyed first, so d() and the drawable lookups stop doing work, then empties and nulls the
 * caches and overlays.
 */
package airport.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.alivetravel.app.R;
import com.zentatec.ngx.SKCoordinate;

import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.database.TravelDatabase;
import app.map.overlay.ItemizedOverlay;
import app.map.overlay.LocationOverlay;
import app.map.overlay.MapItem;
import app.map.overlay.MarkerOverlay;
import app.map.overlay.MaxZoomItemOverlay;
import app.map.overlay.RotatedMarker;
import app.map.overlay.SingleMarkerOverlay;
import app.map.poi.BaseMapLoader;
import app.mapcache.TileQueue;
import app.poi2.PoiSettings;
import app.travel.util.AppContextHelper;
import app.trip.TripQueries;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.FontLoader;
import app.util5.MapUtils;
import geo.GeoPoint;
import app.map.overlay.DrawableItem;
import overlay.DrawableLayer;
import overlay.OverlayCircle;
import app.map.overlay.GroupOverlay;
import app.map.overlay.Overlay;
import mapfile.MapFileLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.mapsforge.android.maps.MapViewPosition;
import org.mapsforge.android.maps.MapZoomControls;

public abstract class BaseMapView extends org.mapsforge.android.maps.MapView implements mapview.MapArgs
{

    public static final int DEFAULT_MODE = 0;

    /**
     * getDefaultZoomMinLevel is called while fields are initialized, before any subclass
     * constructor body runs, so an override must not depend on subclass fields.
     */
    public ItemizedOverlay itemOverlay = new ItemizedOverlay(getDefaultZoomMinLevel(), 15);

    public ItemizedOverlay markerOverlay = new ItemizedOverlay(-1, 12);

    public ItemizedOverlay accommodationOverlay = new ItemizedOverlay(-1, 17);

    public final MaxZoomItemOverlay cityAreaOverlay;

    public ItemizedOverlay routeOverlay = new ItemizedOverlay(-1, 9);

    public SilentOverlay gateOverlay = new SilentOverlay(16, 18);

    public SingleMarkerOverlay balloonOverlay = new SingleMarkerOverlay();

    public MarkerOverlay userPositionOverlay;

    public LocationTextOverlay locationTextOverlay;

    public LocationOverlay myLocationOverlay;

    public GateMarker originMarker;

    public GateMarker destinationMarker;

    public CityBounds mapDef;

    public BalloonEventListener balloonEventListener;
    public View balloonView;

    public GroupOverlay overlayGroup = new GroupOverlay();

    /**
     * Icon cache for getIconDrawable, keyed by the label string alone.
     */
    public HashMap drawableCache = new HashMap();

    public HashMap extraCache = new HashMap();

    /**
     * Label-drawable caches for getLabelDrawable. The Alt map serves isBig calls and the other map
     * serves the rest, both keyed by label.
     */
    public HashMap numberDrawableCache = new HashMap();

    public HashMap numberDrawableCacheAlt = new HashMap();

    public final BaseMapLoader mapLoader;

    public boolean myLocationEnabled = false;

    /**
     * Set by f(). It makes d() skip its superclass call and makes the two drawable getters return
     * null before they touch the nulled caches.
     */
    public boolean destroyed = false;

    /**
     * Field initializers run before this body, so addOverlays already sees the item, marker,
     * accommodation, route and balloon overlays when it adds them.
     */
    public BaseMapView(BaseMapLoader mapLoader, Context context)
    {
        super(context);

        MaxZoomItemOverlay areaOverlay = new MaxZoomItemOverlay(-1, 5);

        areaOverlay.maxZoom = -1;

        cityAreaOverlay = areaOverlay;

        this.mapLoader = mapLoader;

        setClickable(true);

        setBuiltInZoomControls(true);

        addOverlays();

        if (!(this instanceof AirportLayer))
        {
            loadMapFile();
        }
    }

    @Override
    public final boolean b(final MotionEvent motionEvent, final Overlay overlay)
    {
        // The route overlay is tried first and the balloon overlay second. Only when neither
        // accepts the touch does the superclass get the event, and if the superclass does not
        // handle it either, all selections are cleared.
        boolean handled = false;

        if (routeOverlay != null && routeOverlay.onTouch(motionEvent, this))
        {
            a(routeOverlay, userPositionOverlay);

            handled = routeOverlay.onLongPress(motionEvent, this);
        }
        else if (balloonOverlay != null && balloonOverlay.onTouch(motionEvent, this))
        {
            a(balloonOverlay, userPositionOverlay);

            handled = balloonOverlay.onLongPress(motionEvent, this);
        }
        else
        {
            handled = super.b(motionEvent, userPositionOverlay);

            if (!handled)
            {
                clearSelection(true);
            }
        }

        return handled;
    }

    /**
     * Drops the selected item of the four itemized overlays and the balloon overlay's state, and
     * releases the location text overlay. The overlay controller's o() is called only when redraw
     * is true. Each overlay is null-checked because f() nulls them.
     */
    public final void clearSelection(boolean redraw)
    {
        if (routeOverlay != null)
        {
            routeOverlay.selectedItem = null;
        }

        if (markerOverlay != null)
        {
            markerOverlay.selectedItem = null;
        }

        if (accommodationOverlay != null)
        {
            accommodationOverlay.selectedItem = null;
        }

        if (itemOverlay != null)
        {
            itemOverlay.selectedItem = null;
        }

        if (balloonOverlay != null)
        {
            balloonOverlay.state = null;
        }

        if (locationTextOverlay != null)
        {
            locationTextOverlay.release();
        }

        if (redraw)
        {
            getOverlayController().o();
        }
    }

    @Override
    public final void c()
    {
        // The loader is given by the constructor and may be null, so release is skipped in that
        // case.
        if (mapLoader != null)
        {
            mapLoader.releaseLoader();
        }
    }

    @Override
    public final void d()
    {
        if (!destroyed)
        {
            super.d();
        }
    }

    @Override
    public void f()
    {
        // The flag is set before the superclass teardown and before the caches are nulled, so the
        // getters that check it never reach a null map.
        destroyed = true;

        super.f();

        if (numberDrawableCache != null)
        {
            numberDrawableCache.clear();
        }

        numberDrawableCache = null;

        if (drawableCache != null)
        {
            drawableCache.clear();
        }

        drawableCache = null;

        if (extraCache != null)
        {
            extraCache.clear();
        }

        extraCache = null;

        if (numberDrawableCacheAlt != null)
        {
            numberDrawableCacheAlt.clear();
        }

        numberDrawableCacheAlt = null;

        if (overlayGroup != null)
        {
            overlayGroup.items.clear();
        }

        overlayGroup = null;

        if (itemOverlay != null)
        {
            itemOverlay.clear();
        }

        itemOverlay = null;

        if (markerOverlay != null)
        {
            markerOverlay.clear();
        }

        markerOverlay = null;

        if (accommodationOverlay != null)
        {
            accommodationOverlay.clear();
        }

        accommodationOverlay = null;

        // cityAreaOverlay is final, so it is only emptied here and never nulled like the other
        // overlays.
        if (cityAreaOverlay != null)
        {
            cityAreaOverlay.clear();
        }

        if (routeOverlay != null)
        {
            routeOverlay.clear();
        }

        balloonEventListener = null;

        // The current balloon item's position is cut before the overlay is dropped, so the item no
        // longer holds the POI.
        if (balloonOverlay != null)
        {
            MapItem balloonItem = balloonOverlay.state;

            if (balloonItem != null)
            {
                balloonItem.position = null;
            }

            balloonOverlay.state = null;
        }

        balloonOverlay = null;

        originMarker = null;

        destinationMarker = null;

        myLocationOverlay = null;

        userPositionOverlay = null;

        routeOverlay = null;

        gateOverlay = null;

        locationTextOverlay = null;

        mapDef = null;
    }

    @Override
    public void setMapDef(CityBounds mapDef1, boolean flag, boolean flag1)
    {
        // The bounds are stored even when null. Only a non-null guide box copies its limits into
        // the inherited bounds fields.
        mapDef = mapDef1;

        if (mapDef1 != null)
        {
            mapDef1.getCenter();

            AppSettings.getInstance(getApplicationContext());

            if (mapDef1.isGuideBox)
            {
                i0 = mapDef1.maxLatitude;

                j0 = mapDef1.minLatitude;

                k0 = mapDef1.maxLongitude;

                l0 = mapDef1.minLongitude;

                MapZoomControls mapzoomcontrols = getMapZoomControls();

                // The new minimum is applied only when it does not exceed the controls' e value.
                // For example, minZoom 12 with e 18 sets f to 12, while minZoom 20 leaves f
                // unchanged.
                byte byte0 = (byte) mapDef1.minZoom;

                if (byte0 <= mapzoomcontrols.e)
                {
                    mapzoomcontrols.f = byte0;
                }
            }

            // Only flag1 decides whether d() is called at once.
            if (flag1)
            {
                d();
            }
        }
    }

    public Context getApplicationContext()
    {
        return getContext().getApplicationContext();
    }

    /** The highest zoom level the zoom controls allow. */
    public float getZoomLevelMax()
    {
        return getMapZoomControls().e;
    }

    /** The lowest zoom level the zoom controls allow. */
    public float getZoomLevelMin()
    {
        return getMapZoomControls().f;
    }

    public int getDefaultZoomMinLevel()
    {
        return -1;
    }

    public int getDefaultZoomMinLevelOnRouting()
    {
        return 17;
    }

    /**
     * The read takes the overlay's lock, the same one updateGpsPosition holds while writing
     * lastLocation. Returns null when no location overlay exists yet.
     */
    public Location getLastLocation()
    {
        LocationOverlay locationOverlay = myLocationOverlay;

        if (locationOverlay != null)
        {
            Location location;

            synchronized (locationOverlay)
            {
                location = locationOverlay.lastLocation;
            }

            return location;
        }
        else
        {
            return null;
        }
    }

    @Override
    public CityBounds getMapDef()
    {
        return mapDef;
    }

    public CityBounds getMapTileDef()
    {
        return mapDef;
    }

    /**
     * Built on first call. The drawable's bounds are centred on the anchor point, so an icon 40
     * wide and 40 high gets bounds from -20,-20 to 20,20.
     */
    public LocationOverlay getMyLocationOverlay()
    {
        if (myLocationOverlay == null)
        {
            Drawable drawable = getResources().getDrawable(2131231320);

            int i = drawable.getIntrinsicWidth();

            int j = drawable.getIntrinsicHeight();

            drawable.setBounds(i / -2, j / -2, i / 2, j / 2);

            LocationOverlay locationOverlay = new LocationOverlay(this, drawable, getContext());

            myLocationOverlay = locationOverlay;

            synchronized (locationOverlay)
            {
                locationOverlay.enabled = true;
            }
        }

        return myLocationOverlay;
    }

    public MarkerOverlay getUserPositionRouting()
    {
        // Built once. The inflated layout is measured, laid out and drawn into a bitmap that
        // becomes the marker of a new MarkerOverlay.
        if (userPositionOverlay == null)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            View view = layoutInflater.inflate(R.layout.user_routing_marker_vector_layout, null);

            AppUtils.ensureLayoutParams(view);

            Context context = getContext();

            Pattern pattern = MapUtils.COMMA_PATTERN;

            // Both specs are UNSPECIFIED, so the view measures to its own content size whatever
            // number is passed in.
            int i = android.view.View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(),
                MeasureSpec.UNSPECIFIED);

            int j = android.view.View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(),
                MeasureSpec.UNSPECIFIED);

            view.measure(i, j);

            int k = view.getMeasuredWidth();

            int l = view.getMeasuredHeight();

            // The view must be laid out before the drawing cache is read, or there is nothing
            // sized to draw.
            view.layout(0, 0, k, l);

            // Render the inflated marker layout into a bitmap
            view.setDrawingCacheEnabled(true);

            Resources resources = context.getResources();

            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

            BitmapDrawable bitmapdrawable = new BitmapDrawable(resources, bitmap);

            // The drawing cache is turned off only after the bitmap has been taken from it.
            view.setDrawingCacheEnabled(false);

            DrawableLayer.boundCenter(bitmapdrawable);

            userPositionOverlay = new MarkerOverlay(this, bitmapdrawable, 8);
        }

        return userPositionOverlay;
    }

    public BaseMarker createMarker(AirportPoi poi)
    {
        BaseMarker baseMarker = new BaseMarker(this, poi);

        return baseMarker;
    }

    /**
     * Fits the camera to the route items that lie inside the current map bounds. It returns false
     * when there is no route overlay, the overlay is empty, no item falls inside the bounds, or
     * anything throws. A null getMapTileDef result, for example, throws inside the try and yields
     * false.
     */
    public final boolean zoomToRouteBounds()
    {

        if (routeOverlay == null)
        {
            return false;
        }

        List list = routeOverlay.getItems();

        if (list.isEmpty())
        {
            return false;
        }

        boolean flag1 = false;

        try
        {
            int i = list.size();

            boolean flag2 = false;

            if (i > 0)
            {
                Pattern pattern = MapUtils.COMMA_PATTERN;

                CityBounds mapdef = getMapTileDef();

                // These start values are sentinels past any real coordinate, so the first item
                // inside the bounds replaces them all. d holds the longitude minimum, d2 the
                // longitude maximum, d3 the latitude minimum and d1 the latitude maximum.
                double d = 10000D;

                double d1 = -10000D;

                double d2 = -1000D;

                double d3 = 10000D;

                for (int j = 0; j < list.size(); j++)
                {
                    MapItem mapitem = (MapItem) list.get(j);

                    AirportPoi poi1 = mapitem.position;

                    // Items outside the map bounds are ignored. For items at 48.1,11.5 and
                    // 48.2,11.6 the box becomes latitudes 48.1 to 48.2 and longitudes 11.5 to
                    // 11.6.
                    if (mapdef.containsPoint(poi1))
                    {
                        double d4 = poi1.latitude;

                        d3 = Math.min(d3, d4);

                        d1 = Math.max(d1, poi1.latitude);

                        double d5 = poi1.longitude;

                        d = Math.min(d, d5);

                        d2 = Math.max(d2, poi1.longitude);
                    }
                }

                // If no item passed the bounds test, the latitude minimum is still 10000 and the
                // maximum -10000, so this catches the empty case.
                if (d3 > d1)
                {
                    return false;
                }

                // Element 0 is used as the zoom level and elements 1 and 2 as the centre latitude
                // and longitude.
                double ad[] = MapUtils.calcZoomAndCenter(d3, d1, d, d2, this);

                int k = (int) ad[0];

                getMapViewPosition().h((byte) k, false);

                MapViewPosition c = getMapViewPosition();

                GeoPoint center = new GeoPoint(ad[1], ad[2]);

                c.g(center.latitude, center.longitude);
                c.a.d();

                flag2 = true;
            }
            // flag1 is only set after every step succeeded, so an exception returns false.
            flag1 = flag2;
        }
        catch (Exception exception)
        {
            return flag1;
        }

        return flag1;
    }

    /**
     * The zoom comes from the full bounds, but the centre comes from the bounds' own getCenter and
     * not from the helper's result. A null argument does nothing.
     */
    public final void moveToPosition(CityBounds mapdef)
    {
        if (mapdef == null)
        {
            return;
        }
        else
        {
            SKCoordinate coordinate = mapdef.getCenter();

            double ad[] = MapUtils.calcZoomAndCenter(mapdef.minLatitude, mapdef.maxLatitude, mapdef.minLongitude, mapdef.maxLongitude, this);

            // The zoom is applied only when the helper returned at least one element.
            if (ad.length > 0)
            {
                byte byte0 = (byte) ad[0];

                getMapViewPosition().h(byte0, true);
            }

            MapViewPosition c = getMapViewPosition();

            GeoPoint center = new GeoPoint(coordinate.latitude, coordinate.longitude);

            c.g(center.latitude, center.longitude);
            c.a.d();

            d();

            return;
        }
    }

    /**
     * Mode 2 sends the balloon to BalloonItem's default branch, which works with any BaseMapView.
     * RoutingMapView overrides this to use mode 0.
     */
    public BalloonItem createBalloon(AirportPoi poi)
    {
        BalloonItem balloonItem = new BalloonItem(this, poi, 2);

        return balloonItem;
    }

    public File getCacheFile(Context context)
    {
        return new File(AppContextHelper.getFileHelper(context).resolve(
            PoiSettings.getCacheKey(TravelDatabase.getInstance(context))));

    }

	/*
     * (non-Javadoc)
	 *
	 * @see org.mapsforge.android.maps.MapView#m(android.location.Location, boolean)
	 */
    @Override
    public final void updateGpsPosition(Location location, boolean flag)
    {
        LocationOverlay locationOverlay = myLocationOverlay;

        if (locationOverlay == null)
        {
            return;
        }
        else
        {
            locationOverlay.enabled = location != null;

            if (location != null)
            {
                // Checked before lastLocation is replaced, so this records whether the old
                // position was visible.
                boolean flag1 = boundsOf(locationOverlay.mapPosition.getMapViewPosition().a()).containsLocation(locationOverlay.lastLocation);

                // The overlay lock is taken first and each layer's lock second. Other code that
                // needs both locks must take them in the same order.
                synchronized (locationOverlay)
                {
                    // An unchanged location returns early, without touching the layers and without
                    // a redraw.
                    if (MapUtils.isSameLocation(locationOverlay.lastLocation, location))
                    {
                        return;
                    }

                    locationOverlay.lastLocation = location;

                    GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());

                    DrawableLayer marker = locationOverlay.circleLayer;

                    synchronized (marker)
                    {
                        marker.location = geoPoint;
                    }

                    OverlayCircle circle = locationOverlay.shapeStyle;

                    synchronized (circle)
                    {
                        circle.center = geoPoint;
                    }

                    // The same shapeStyle circle gets both the centre and the radius.
                    OverlayCircle accuracyCircle = locationOverlay.shapeStyle;

                    float accuracy = location.getAccuracy();

                    synchronized (accuracyCircle)
                    {
                        // A negative accuracy throws after lastLocation and two layers have
                        // already been updated.
                        if (accuracy < 0.0F)
                        {
                            throw new IllegalArgumentException("radius must not be negative: " + accuracy);
                        }

                        accuracyCircle.radius = accuracy;
                    }

                    RotatedMarker rotatedMarker = locationOverlay.markerLayer;

                    synchronized (rotatedMarker)
                    {
                        rotatedMarker.location = geoPoint;
                    }
                }

                // A redraw happens when either the old or the new position is on screen, so a
                // marker that moves off screen is still erased.
                if (flag1 || boundsOf(locationOverlay.mapPosition.getMapViewPosition().a()).containsLocation(location))
                {
                    locationOverlay.mapPosition.getOverlayController().o();
                }
            }

            return;
        }
    }

    /**
     * Returns null for type_id below 1 or after teardown. The cache key is the label alone. A
     * later call with the same label but a different type or order number gets the drawable cached
     * first, from the map picked by isBig.
     */
    public final Drawable getLabelDrawable(String label, int type_id, int order_number, boolean isBig)
    {
        Drawable drawable;
        if (type_id < 1 || destroyed)
        {
            return null;
        }

        if (isBig)
        {
            drawable = (Drawable) numberDrawableCacheAlt.get(label);

        }
        else
        {
            drawable = (Drawable) numberDrawableCache.get(label);
        }
        if (drawable == null)
        {
            // For types 900000 and 900002 the marker uses the subjects typeface, and 900002 shows
            // "!" instead of the label. Every other type gets a null typeface.
            if (type_id == 900000 || type_id == 900002)
            {
                String sign;
                if (type_id == 900002)
                {
                    sign = "!";
                }
                else
                {
                    sign = label;
                }
                drawable = TripQueries.createLayoutMarkerBitmap(order_number, sign,
                        FontLoader.getSubjectsTypeface(getContext()), getContext());
            }
            else
            {
                drawable = TripQueries.createLayoutMarkerBitmap(order_number, label, null, getContext());
            }
            if (isBig)
            {
                numberDrawableCacheAlt.put(label, drawable);
            }
            else
            {
                numberDrawableCache.put(label, drawable);
            }
        }
        return drawable;
    }

    /**
     * Works like getLabelDrawable but with a single cache keyed by s. Types 900000 and 900002 get
     * a vector marker, and any other type gets TripQueries.createMarkerBitmap.
     */
    public final Drawable getIconDrawable(int i, int j, String s)
    {
        if (i < 1 || destroyed)
        {
            return null;
        }
        else
        {

            Drawable drawable = (Drawable) drawableCache.get(s);

            if (drawable == null)
            {
                if (i == 900000 || i == 900002)
                {
                    String s1;

                    if (i == 900002)
                    {
                        s1 = "!";
                    }
                    else
                    {
                        s1 = s;
                    }
                    drawable = TripQueries.createVectorMarkerBitmap(j, s1, FontLoader.getSubjectsTypeface(getContext()), getContext());
                }
                else
                {
                    drawable = TripQueries.createMarkerBitmap(getContext(), j, s);
                }

                drawableCache.put(s, drawable);
            }

            return drawable;
        }
    }

    @Override
    public final synchronized void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
    }

    /**
     * Created on first use. Each call sets the text and clears the marker's location and drawable,
     * so LocationTextOverlay.draw returns early until a location is set again.
     */
    public final LocationTextOverlay showLocationText(String s)
    {
        if (locationTextOverlay == null)
        {
            locationTextOverlay = new LocationTextOverlay(this, getContext());
        }

        locationTextOverlay.locationText = s;

        DrawableLayer marker = locationTextOverlay.marker;

        synchronized (marker)
        {
            marker.location = null;
        }

        synchronized (marker)
        {
            marker.drawable = null;
        }

        return locationTextOverlay;
    }

    /**
     * List order is the stacking order here. The location and user-position overlays go first and
     * the item, marker and accommodation overlays follow, each added only if absent.
     */
    public void addOverlays()
    {
        List list = getOverlays();

        list.add(getMyLocationOverlay());

        list.add(getUserPositionRouting());

        if (overlayGroup != null && !list.contains(overlayGroup))
        {
            list.add(overlayGroup);
        }

        if (!list.contains(itemOverlay))
        {
            list.add(itemOverlay);
        }

        if (!list.contains(markerOverlay))
        {
            list.add(markerOverlay);
        }

        if (!list.contains(accommodationOverlay))
        {
            list.add(accommodationOverlay);
        }

        // Removing and re-adding puts the balloon overlay after the item overlays added above,
        // without a duplicate.
        if (balloonOverlay != null)
        {
            list.remove(balloonOverlay);

            list.add(balloonOverlay);
        }

        AppSettings.getInstance(getApplicationContext());

        // The route and location-text overlays are appended last. showLocationText(null) also
        // creates the location text overlay.
        list.add(routeOverlay);

        list.add(showLocationText(null));
    }

    /**
     * Points the map at the cache file from getCacheFile. Nothing happens when p0 is set or the
     * same file is already recorded in q0. Any exception is swallowed.
     */
    public final void loadMapFile()
    {
        File cacheFile = getCacheFile(getContext());

        MapFileLoader mapFileLoader = c;

        boolean loadResult;

        TileQueue tileQueue = b;

        org.mapsforge.android.maps.PausableThread storeT = T;

        org.mapsforge.android.maps.PausableThread storeE = e;

        try
        {
            if (p0 || cacheFile.equals(q0))
            {
                return;
            }
            else
            {
                // Pause both worker threads while the map file is replaced
                storeT.pause();

                storeE.pause();

                // Both threads are paused and confirmed idle before the tile queue is cleared and
                // the loader is reset, so no worker reads the file while it is swapped.
                storeT.awaitPausing();

                storeE.awaitPausing();

                tileQueue.clearQueue();

                try
                {
                    mapFileLoader.reset();

                    loadResult = mapFileLoader.load(cacheFile).success;
                }
                finally
                {
                    storeT.proceed();

                    storeE.proceed();
                }
            }

            org.mapsforge.android.maps.RedrawHook callback = a_3;

            // On success q0 records the file, so a later call with the same file returns early. On
            // failure it is cleared, so the next call retries. Either way the queue is emptied and
            // the view redrawn.
            if (loadResult)
            {
                q0 = cacheFile;

                tileQueue.clearQueue();

                callback.clearAndRedrawMapView();
            }
            else
            {
                q0 = null;

                tileQueue.clearQueue();

                callback.clearAndRedrawMapView();
            }
        }
        catch (Exception exception)
        {
            return;
        }
    }

    /**
     * Replaces, rather than appends to, the accommodation overlay's items and then calls o() on
     * the overlay controller.
     */
    public void setAccommodation(ArrayList<BaseMarker> arraylist)
    {
        List list = accommodationOverlay.getItems();

        list.clear();

        list.addAll(arraylist);

        getOverlayController().o();
    }

    public void setBalloonEvenHandler(BalloonEventListener balloonEventListener1)
    {
        balloonEventListener = balloonEventListener1;
    }

    /**
     * The itemOverlay null check stops the call after f() has run, because f() nulls itemOverlay.
     */
    public void setCityAreaListOverlay(List<DrawableItem> list)
    {
        if (itemOverlay == null)
        {
            return;
        }
        else
        {
            cityAreaOverlay.setItems(list);

            getOverlayController().o();

            return;
        }
    }

    @Override
    public void setEnableMyLocation(boolean myLocationEnabled1)
    {
        myLocationEnabled = myLocationEnabled1;
    }

    public void setGateListOverlay(List<DrawableItem> list)
    {

        // Guarded by itemOverlay, which f() nulls along with gateOverlay, so a call after teardown
        // does nothing.
        if (itemOverlay == null)
        {
            return;
        }
        else
        {
            gateOverlay.setItems(list);

            getOverlayController().o();

            return;
        }
    }

    public void setNorthOrientation(float f)
    {
        // The marker is rotated only when my-location is enabled, the overlay exists and its last
        // known location lies within the visible bounds.
        if (myLocationEnabled && myLocationOverlay != null)
        {
            CityBounds bounds = boundsOf(getMapViewPosition().a());

            LocationOverlay locationOverlay = myLocationOverlay;

            Location location;

            synchronized (locationOverlay)
            {
                location = locationOverlay.lastLocation;
            }

            if (bounds.containsLocation(location))
            {
                myLocationOverlay.markerLayer.rotation = f;

                getOverlayController().o();
            }
        }
    }

    public void setOverlayItems(List<DrawableItem> list)
    {
        if (itemOverlay == null)
        {
            return;
        }
        else
        {
            itemOverlay.setItems(list);

            // Unless p0 is set, the origin and destination markers are removed and re-added so
            // each sits once at the end of the marker list, and only this branch triggers o().
            if (!p0)
            {
                List itemsMarkerOverlay = markerOverlay.getItems();

                if (originMarker != null)
                {
                    itemsMarkerOverlay.remove(originMarker);

                    itemsMarkerOverlay.add(originMarker);
                }

                if (destinationMarker != null)
                {
                    itemsMarkerOverlay.remove(destinationMarker);

                    itemsMarkerOverlay.add(destinationMarker);
                }

                getOverlayController().o();
            }

            return;
        }
    }

    /**
     * CityBounds takes its arguments in the order min latitude, max latitude, min longitude, max
     * longitude.
     */
    public static CityBounds boundsOf(org.mapsforge.core.model.BoundingBox box)
    {
        return new CityBounds(box.minLatitude, box.maxLatitude, box.minLongitude, box.maxLongitude);
    }

    @Override
    public void updateLocation(Location location, float zoomLevel)
    {
        // The float zoom is truncated by the byte cast, so 15.7 becomes 15.
        getMapViewPosition().h((byte) zoomLevel, true);
        getMapViewPosition().g(location.getLatitude(), location.getLongitude());
        d();
    }

    @Override
    public void release()
    {
        f();
    }

    @Override
    public GeoPoint getCenterPoint()
    {
        org.mapsforge.core.model.MapPosition position = getMapViewPosition().c();
        return new GeoPoint(position.latitude, position.longitude);
    }

    @Override
    public geo.MapPosition getMapPosition()
    {
        return new geo.MapPosition(getCenterPoint(), getMapViewPosition().d());
    }

    @Override
    public float getZoomLevel()
    {
        return getMapViewPosition().d();
    }

    @Override
    public void pause()
    {
        onPause();
    }

    @Override
    public void resume()
    {
        onResume();
    }

    public void resetView()
    {
        moveToPosition(getMapDef());
    }

    public void setCenter(GeoPoint center)
    {
        getMapViewPosition().g(center.latitude, center.longitude);
    }

    public void setZoomLevel(byte zoomLevel)
    {
        getMapViewPosition().h(zoomLevel, false);
    }

    public void redraw()
    {
        d();
    }

    /** The zoom controls allow one level only. */
    public boolean isZoomLocked()
    {
        return getZoomLevelMin() >= getZoomLevelMax();
    }

    public void setNewViewBalon(View balloonView1)
    {
        balloonView = balloonView1;
    }
}
