package com.velbevik.map.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import app.guide7.CityBounds;

import maps.MapArgs;

/**
 * Google map fragment behind the map screens. googleMap is set once the map is ready; mapDef
 * holds the city the map shows.
 */
public class GoogleMtripMap extends SupportMapFragment implements MapArgs {

    public GoogleMap googleMap;
    public CityBounds mapDef;
}
