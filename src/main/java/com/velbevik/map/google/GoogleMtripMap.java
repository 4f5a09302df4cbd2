package com.velbevik.map.google;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.guide7.CityBounds;

import geo.GeoPoint;
import geo.MapPosition;

import mapview.MapArgs;

/**
 * Google map fragment behind the map screens. googleMap is set once the map is ready; mapDef
 * holds the city the map shows. Until the map is ready, camera calls do nothing and the getters
 * give null or the zoom limits.
 */
public class GoogleMtripMap extends SupportMapFragment implements MapArgs {

    public GoogleMap googleMap;
    public CityBounds mapDef;

    @Override
    public void updateLocation(Location location, float zoomLevel) {
        if (googleMap != null && location != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoomLevel));
        }
    }

    @Override
    public void release() {
        mapDef = null;
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    @Override
    public void setEnableMyLocation(boolean enabled) {
        if (googleMap == null) {
            return;
        }
        try {
            googleMap.setMyLocationEnabled(enabled);
        } catch (SecurityException e) {
            // Without the location permission the blue dot stays off.
        }
    }

    @Override
    public void setMapDef(CityBounds mapDef, boolean force, boolean scale) {
        this.mapDef = mapDef;
        // With scale, the camera is fitted to the city's bounds.
        if (scale && mapDef != null && googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mapDef.toLatLngBounds(), 0));
        }
    }

    @Override
    public GeoPoint getCenterPoint() {
        if (googleMap == null) {
            return null;
        }
        return new GeoPoint(googleMap.getCameraPosition().target);
    }

    @Override
    public CityBounds getMapDef() {
        return mapDef;
    }

    @Override
    public MapPosition getMapPosition() {
        GeoPoint center = getCenterPoint();
        if (center == null) {
            return null;
        }
        return new MapPosition(center, (byte) getZoomLevel());
    }

    @Override
    public float getZoomLevel() {
        return googleMap == null ? getZoomLevelMin() : googleMap.getCameraPosition().zoom;
    }

    @Override
    public float getZoomLevelMax() {
        return googleMap == null ? 21.0f : googleMap.getMaxZoomLevel();
    }

    @Override
    public float getZoomLevelMin() {
        return googleMap == null ? 2.0f : googleMap.getMinZoomLevel();
    }

    @Override
    public void updateGpsPosition(Location location, boolean animToCurrentLocation) {
        if (googleMap == null || location == null || !animToCurrentLocation) {
            return;
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    @Override
    public void pause() {
        onPause();
    }

    @Override
    public void resume() {
        onResume();
    }

    /** Second name of resume. */
    public void resumeMap() {
        resume();
    }

    /** Second name of resume. */
    public void refresh() {
        resume();
    }
}
