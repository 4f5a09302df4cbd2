package mapasync;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.velbevik.map.google.GoogleMtripMap;

/** Keeps the ready map on its fragment, then hands it to the screen's listener. */
public final class MapReadyCallback implements OnMapReadyCallback {
    public final GoogleMtripMap mapFragment;
    public final OnMapReadyCallback listener;

    public MapReadyCallback(GoogleMtripMap mapFragment, OnMapReadyCallback listener) {
        this.mapFragment = mapFragment;
        this.listener = listener;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        mapFragment.googleMap = googleMap;
        listener.onMapReady(googleMap);
    }
}
