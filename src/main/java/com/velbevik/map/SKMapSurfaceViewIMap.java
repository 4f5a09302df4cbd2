/*
 * Adapts the map SDK's surface view to the app's MapArgs interface, turning Location, GeoPoint and
 * CityBounds values into the SDK's coordinates, regions and positioner calls. Marker views are
 * built by TripQueries.createMarkerView and cached by their text key in markerViews and
 * bigMarkerViews, so repeated requests for the same key reuse one View. release drops the
 * small-marker cache, sparseMarkers and the map definition, after which getMarkerView returns
 * null, while the big-marker cache stays in place.
 */
package com.velbevik.map;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;

import app.trip.TripQueries;

import geo.GeoPoint;

import geo.MapPosition;

import mapview.MapArgs;

import java.util.HashMap;

import app.guide7.CityBounds;

import app.util5.FontLoader;
import utils.MapUtils;
import utils.AppUtils;

public class SKMapSurfaceViewIMap extends    SKMapSurfaceView implements    MapArgs {
    public CityBounds mapDef;
    /**
     * Cache of large marker views keyed by their text. It is final and never cleared here, so its
     * entries stay until the view itself is discarded.
     */
    public final HashMap bigMarkerViews=new HashMap<>();
    public final HashMap tileViews=new HashMap<>();
    public SparseArray sparseMarkers;
    /**
     * Height of one small marker, -1 until the first marker is built, then copied from the shared
     * AppUtils.cachedMarkerSize.
     */
    public int markerHeight=-1;
    /**
     * Small-marker cache keyed by text; release sets it to null.
     */
    public HashMap markerViews;
    
    public SKMapSurfaceViewIMap(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        sparseMarkers=new SparseArray<>();
        markerViews=new HashMap<>();
    }
    
    @Override
    public final void updateLocation(Location location, float f) {
        moveToLocation(GeoPoint.toCoordinate(location), f);
    }
    
    @Override
    public final void release(){
        mapDef=null;
        if(markerViews!=null){
            markerViews.clear();
            markerViews=null;
        }
        if(sparseMarkers!=null){
            sparseMarkers.clear();
            sparseMarkers=null;
        }
        AppUtils.setMapListeners(this, null);
    }
    
    @Override
    public void setEnableMyLocation(boolean newLocationEnabled){
        
    }
    
    @Override
    public final void setMapDef(CityBounds mapDef, boolean force, boolean scale){
        this.mapDef= mapDef;
    }
    
    @Override
    public GeoPoint getCenterPoint(){
        return new GeoPoint(getMapCenter());
    }
    
    /**
     * Returns the visible area as CityBounds taken from the SDK bounding box of the current
     * region, or null when either the region or its box is unavailable.
     */
    public CityBounds getCurrentTileDef(){
        SKCoordinateRegion region=getCurrentMapRegion();
        if(region==null){
            return null;
        }
        SKBoundingBox boundingBox=getBoundingBoxForRegion(region);
        if(boundingBox==null){
            return null;
        }
        return new CityBounds(boundingBox.b.latitude, boundingBox.a.latitude, boundingBox.a.longitude, boundingBox.b.longitude);
    }
    
    @Override
    public CityBounds getMapDef(){
        return mapDef;
    }
    
    @Override
    public MapPosition getMapPosition(){
        GeoPoint geoPoint=getCenterPoint();
        if(geoPoint==null){
            return null;
        }
        // The zoom is cast to byte, which drops any fraction, so 14.7 becomes 14.
        return new MapPosition(geoPoint,(byte)getZoomLevel());
    }
    
    /**
     * Together with getZoomLevelMin, these limits give the zoom that centerOn uses.
     */
    @Override
    public float getZoomLevelMax(){
        return 19.0f;
    }
    
    @Override
    public float getZoomLevelMin(){
        return 1.0f;
    }
    
    @Override
    public final void updateGpsPosition(Location location,boolean animToCurrentLocation){
        Location invalidLocation=null;
        // Without a fix, the placeholder is only reported to the positioner, and the current
        // position on the map is not moved.
        if(location==null){
            // a placeholder position at (-1, -1) when no fix is known
            invalidLocation=new Location(LocationManager.PROVIDERS_CHANGED_ACTION);
            invalidLocation.setLatitude(-1.0d);
            invalidLocation.setLongitude(-1.0d);
            SKPositionerManager.a.reportNewGPSPosition(new SKPosition(invalidLocation));
            return;
        }
        // A real fix is reported to the positioner and then set as the current position, animated
        // when animToCurrentLocation is true.
        SKPositionerManager.a.reportNewGPSPosition(new SKPosition(location));
        setPositionAsCurrent(GeoPoint.toCoordinate(location), 0.0f, animToCurrentLocation);
    }
    
    /**
     * Moves the map to the coordinate at the zoom interpolateZoom derives from the 1 to 19 range;
     * a null coordinate is passed on as a null Location.
     */
    public final void centerOn(SKCoordinate coordinate) {
        updateLocation((coordinate == null ? null : GeoPoint.toLocation(coordinate.latitude, coordinate.longitude)),
                MapUtils.interpolateZoom(getZoomLevelMin(), getZoomLevelMax()));
    }
    
    /** Removes every marker, and the drawn lines too when includeOverlays is set. */
    public final void clearAllItemsMap(boolean includeOverlays) {
        deleteAllAnnotationsAndCustomPOIs(false);
        clearAllOverlays(includeOverlays);
    }

    /**
     * Returns the cached view for the text key, or builds and caches one. Later calls with the
     * same key return that view whatever i or markerType are. When i is 900002 the subjects
     * typeface is used, otherwise no typeface is passed.
     */
    public final View getMarkerView(int i, int markerType, String list){
        Typeface typeface=null;
        if(markerViews==null){
            return null;
        }
        View markerView=(View)markerViews.get(list);
        if(markerView==null){
                Context context = getContext();
                markerView= TripQueries.createMarkerView(markerType, list, 0.0f,
                        i==900002?FontLoader.getSubjectsTypeface(context):typeface,
                        R.layout.marker_layout, context);
                // Only the first marker built is measured. Its height goes into the static
                // AppUtils.cachedMarkerSize, so other map instances reuse it without measuring
                // again. A view that has no measured size yet gets wrap-content params and is
                // measured unconstrained first.
                if(markerHeight==-1){
                    if(AppUtils.cachedMarkerSize ==-1){
                        if(markerView.getMeasuredWidth()==0||markerView.getMeasuredHeight()==0){
                            markerView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                            markerView.measure(0, 0);
                        }
                        AppUtils.cachedMarkerSize =markerView.getMeasuredHeight();
                    }
                    markerHeight= AppUtils.cachedMarkerSize;
                }
                markerViews.put(list,markerView);
        }
        return markerView;
    }
    
    public void setZoomLevel(byte b){
        super.setZoom(b);
    }
    
    /**
     * Works like getMarkerView but uses the big layout. A supplied font wins, otherwise i of
     * 900002 selects the subjects typeface. A cached view ignores font and markerType on later
     * calls.
     */
    public final View getBigMarkerView(int i, int markerType, String list, Typeface font) {
        if (bigMarkerViews == null)
            return null;
        View markerView = (View) bigMarkerViews.get(list);
        if (markerView == null) {
            if (font == null)
                if (i == 900002) {
                    font = FontLoader.getSubjectsTypeface(getContext());
                }
            markerView = TripQueries.createMarkerView(markerType, list, 0.0f, font, R.layout.marker_big_layout, getContext());
            bigMarkerViews.put(list, markerView);
        }
        return markerView;
    }
    

    /**
     * pause and resume forward the MapArgs lifecycle calls to the surface view's own onPause and
     * onResume.
     */
    @Override
    public void pause() {
        onPause();
    }

    @Override
    public void resume() {
        onResume();
    }

}
