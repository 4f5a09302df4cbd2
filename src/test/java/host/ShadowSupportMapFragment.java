package host;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.function.UnaryOperator;

/**
 * Stand-in for the device's Google Play services map (not part of Robolectric, the host here): the map fragment hands
 * its callback a ready map whose camera goes where it is moved; its other calls answer Java's defaults.
 */
@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {
    private GoogleMap map;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate.class, (proxy, method, args) -> ObjectWrapper.wrap(update(method.getName(), args))));
            map = new GoogleMap(stub(IGoogleMapDelegate.class, (proxy, method, args) -> {
                if (method.getName().equals("getCameraPosition")) {
                    return camera;
                } else if (method.getName().matches("(move|animate)Camera.*")) {
                    camera = ObjectWrapper.<UnaryOperator<CameraPosition>>unwrap((IObjectWrapper) args[0]).apply(camera);
                } else if (method.getName().matches("get(Max|Min)ZoomLevel")) {
                    return method.getName().contains("Max") ? 21f : 2f;
                }
                return empty(method.getReturnType());
            }));
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** What a camera update of that kind does to the camera. */
    private static UnaryOperator<CameraPosition> update(String kind, Object[] args) {
        switch (kind) {
            case "newCameraPosition":
                return camera -> (CameraPosition) args[0];
            case "newLatLng":
                return camera -> new CameraPosition((LatLng) args[0], camera.zoom, camera.tilt, camera.bearing);
            case "newLatLngZoom":
                return camera -> new CameraPosition((LatLng) args[0], (Float) args[1], camera.tilt, camera.bearing);
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                return camera -> new CameraPosition(((LatLngBounds) args[0]).getCenter(), camera.zoom, camera.tilt, camera.bearing);
            case "zoomTo":
                return camera -> new CameraPosition(camera.target, (Float) args[0], camera.tilt, camera.bearing);
            default:
                return camera -> camera;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, InvocationHandler answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, answer);
    }

    private static Object empty(Class<?> type) {
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
