package io.grpc.okhttp.internal;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.travel.util.TravelUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import app.util3.PermissionRequester;
import permission.location.LocationPermissionCallback;
import security.ValueEncoder;

/**
 * Two helpers merged in one class. A camera helper of a fragment: a holds the permissions
 * launcher, b the camera launcher (its result goes to the fragment's callback), c the launcher of
 * the app settings screen. A preference store: b holds the SharedPreferences, c the codec of its
 * protected keys and values, d the editor, created on first write and kept.
 */
public final class f_2 implements com.google.common.util.concurrent.FutureCallback<Object>, app.action.ResultAction {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public int kind;

    public f_2(ActivityResultCallback callback, Fragment fragment) {
        this.b = TravelUtils.registerContractLauncher4(callback, fragment);
        this.a = TravelUtils.registerPermissionsLauncher(new LocationPermissionCallback(this, fragment, 0), fragment);
        this.c = TravelUtils.registerContractLauncher4(new LocationPermissionCallback(this, fragment, 1), fragment);
    }

    public f_2(SharedPreferences preferences) {
        this.b = preferences;
    }

    /** The cues of one subtitle sample, in a. */
    public f_2(java.util.List<?> cues) {
        this.a = cues;
    }

    /** The last image request of a loader: c the Uri asked for, d its pending result. */
    public f_2(android.net.Uri uri, Object pending) {
        this.c = uri;
        this.d = pending;
    }

    /** The last image request of a loader: b the bytes asked for, d its pending result. */
    public f_2(byte[] data, Object pending) {
        this.b = data;
        this.d = pending;
    }

    /** A multipart form builder: b the form type, d the parts in order. */
    /** The end of a preview stream flow: a the observer, b the capture callbacks it added, c the camera's info. */
    public f_2(androidx.camera.view.PreviewStreamStateObserver observer, java.util.List<?> callbacks, Object cameraInfo,
            boolean unused, int kind) {
        this.a = observer;
        this.b = callbacks;
        this.c = cameraInfo;
    }

    @Override
    public void onSuccess(Object result) {
        ((androidx.camera.view.PreviewStreamStateObserver) a).e = null;
    }

    /** A failed flow clears its chain and removes the capture callbacks it had added. */
    @Override
    public void onFailure(Throwable t) {
        ((androidx.camera.view.PreviewStreamStateObserver) a).e = null;
        for (Object callback : (java.util.List<?>) b) {
            ((androidx.camera.core.impl.t_2) c).j((androidx.camera.core.impl.MultiTypeCallback) callback);
        }
    }

    public f_2(int kind) {
        this.d = new java.util.ArrayList<MultipartBody.Part>();
    }

    public f_2 setType(MediaType type) {
        this.b = type;
        return this;
    }

    /** The multipart body of the parts added so far. */
    public RequestBody build() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType((MediaType) b);
        for (Object part : (java.util.List<?>) d) {
            builder.addPart((MultipartBody.Part) part);
        }
        return builder.build();
    }

    /** Releases the launchers of a camera helper. */
    public static void releaseLaunchers(f_2 helper) {
        if (helper == null) {
            return;
        }
        TravelUtils.releaseLauncher((ActivityResultLauncher) helper.a);
        TravelUtils.releaseLauncher((ActivityResultLauncher) helper.b);
        TravelUtils.releaseLauncher((ActivityResultLauncher) helper.c);
    }

    /** Handles the positive button of the camera dialogs; true when the dialog was one of them. */
    public static boolean handlePositiveClick(int requestCode, f_2 helper, Fragment fragment) {
        if (requestCode != PermissionRequester.CAMERA_PERMISSION_REQUEST && requestCode != PermissionRequester.CAMERA_SETTINGS_REQUEST) {
            return false;
        }
        PermissionRequester.handlePositiveClick(requestCode, (ActivityResultLauncher) helper.a, (ActivityResultLauncher) helper.c, fragment);
        return true;
    }

    /** Takes a picture: the camera starts at once when allowed, else the permission is asked first. */
    public static void takePicture(f_2 helper, Fragment fragment) {
        if (fragment.getContext() != null
                && ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            PermissionRequester.launchCamera((ActivityResultLauncher) helper.b, fragment);
        } else {
            PermissionRequester.requestPermission((ActivityResultLauncher) helper.a, fragment);
        }
    }

    private SharedPreferences.Editor editor() {
        if (d == null) {
            d = ((SharedPreferences) b).edit();
        }
        return (SharedPreferences.Editor) d;
    }

    private String storedKey(String key, boolean encoded) {
        return encoded ? ((ValueEncoder) c).encode(key) : key;
    }

    public String E(String key, String defaultValue, boolean encoded) {
        if (!encoded) {
            return ((SharedPreferences) b).getString(key, defaultValue);
        }
        // No codec is set (its key material is not written here): encoded entries read as absent and are not written.
        if (c == null) return defaultValue;
        String value = ((SharedPreferences) b).getString(storedKey(key, true), null);
        return value == null ? defaultValue : ((ValueEncoder) c).decode(value);
    }

    public void O(String key, String value, boolean encoded) {
        if (encoded && c == null) return;
        if (encoded && value != null) {
            value = ((ValueEncoder) c).encode(value);
        }
        editor().putString(storedKey(key, encoded), value);
        editor().apply();
    }

    public boolean A(String key, boolean defaultValue, boolean encoded) {
        if (!encoded) {
            return ((SharedPreferences) b).getBoolean(key, defaultValue);
        }
        String value = E(key, null, true);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void M(String key, boolean value, boolean encoded) {
        if (encoded) {
            O(key, Boolean.toString(value), true);
            return;
        }
        editor().putBoolean(key, value);
        editor().apply();
    }

    public void N(int value, String key) {
        editor().putInt(key, value);
        editor().apply();
    }

    public void Y(String key) {
        editor().remove(key);
        editor().apply();
    }

    public void W(String key, boolean encoded) {
        if (encoded && c == null) return;
        editor().remove(storedKey(key, encoded));
        editor().apply();
    }

    /** Removes keys, each as stored (encoded or not); apply writes the change at once. */
    public void X(boolean apply, boolean encoded, String... keys) {
        if (encoded && c == null) return;
        for (String key : keys) {
            editor().remove(storedKey(key, encoded));
        }
        if (apply) {
            editor().apply();
        }
    }

    /** The delete task of a transport detail screen (kind 20): a the screen, b the transport JSON, c its context. */
    public f_2(app.flight2.TransportDetailFragment fragment, org.json.JSONObject transport, android.content.Context context,
            boolean unused, int kind) {
        this.a = fragment;
        this.b = transport;
        this.c = context;
        this.kind = kind;
    }

    @Override
    public boolean isReady() {
        return app.trip.support.TripHelper.ensureNetworkWithLater(com.alivetravel.app.R.string.You_are_not_connected_to_the_Internet, (Fragment) a);
    }

    @Override
    public Object getValue() {
        app.flight2.TransportDetailFragment fragment = (app.flight2.TransportDetailFragment) a;
        // A transport without an "id" gives 0, which deleteTransport refuses without a request.
        return app.api.TravelApi.deleteTransport(app.trip.TripQueries.getFirstVoyageId(fragment.getDatabase()),
                (android.content.Context) c, ((org.json.JSONObject) b).optInt("id"));
    }

    /** A successful reply counts as a completed deletion: 89 for a flight, 816 for other transports. */
    @Override
    public boolean consume(Object result) {
        app.flight2.TransportDetailFragment fragment = (app.flight2.TransportDetailFragment) a;
        if (TravelUtils.isFragmentUnavailable(fragment)) {
            return false;
        }
        if (app.net.http.HttpResult.isSuccessful((app.net.http.HttpResult) result)) {
            app.sync.SyncScheduler.getInstance((android.content.Context) c, false);
            boolean flight = "Plane".equalsIgnoreCase(((org.json.JSONObject) b).optString("transport_type"));
            events.EventBus.post(flight ? 89 : 816, fragment.getActivity());
            fragment.dismiss();
        } else {
            app.trip.support.TripHelper.showCancelableMessage(
                    app.database2.TravelDataHelper.getConnectionErrorMessage((android.content.Context) c), fragment.getActivity());
        }
        return false;
    }

    @Override
    public void reset() {
    }
}
