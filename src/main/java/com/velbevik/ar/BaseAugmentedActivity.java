/*
 * Shows a full-screen AR screen that lays tappable markers over a CameraX preview and reacts to
 * location, permission-dialog and sensor callbacks from the base class. On create it sets up the
 * layout, starts a camera initialisation shared through CameraXHolder.instance, maps that future
 * on the executor from DbUtils.getSingleton() and then handles the result on the main thread, and
 * builds a location permission flow. bindCamera switches the camera coordinator to single-camera
 * mode before binding one preview use case to this activity's lifecycle. Touches are hit-tested
 * against the scene items; a hit consumes the event, and a miss falls back to the activity's
 * default touch handling.
 */
package com.velbevik.ar;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.camera.core.impl.l0_2;
import androidx.camera.core.impl.p0_2;
import androidx.camera.core.impl.v_2;
import androidx.camera.core.impl.w0_2;
import androidx.camera.core.impl.x0_2;
import androidx.camera.view.PreviewView;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.fragment.app.FragmentActivity;

import app.travel.util.TravelUtils;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.route.LocationRequestTask;

import camera.CameraArgs;
import camera.CameraRuntime;
import camera.CameraSettings;
import camera.UseCase;
import camera.UseCaseGroupBuilder;

import camerax.CameraXHolder;

import com.alivetravel.app.R;
import com.google.android.gms.location.LocationServices;

import concurrent.ConcurrentCameraState;

import androidx.core.content.ContextCompat;

import app.datepicker.DbUtils;

import app.datepicker.TripRegistry;

import factory.CameraBackend;

import functions.TransformFunction;

import com.google.common.util.concurrent.Futures;

import items.ArItem;

import layout.LayoutUtils;

import listeners.CameraReadyListener;

import app.location3.LocationUtils;

import math.Matrix4;

import permission.location.LocationPermissionFlow;

import resolvers.InitResolver;

import ar.ui.ArPaddingListener;
import ar.ui.ArScene;

import app.overlay.shape.TransformedShape;

import app.location.callback.LocationCallbackWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseAugmentedActivity extends BaseCompassLocationActivity implements View.OnTouchListener {
    public static final int DEFAULT_FLAGS = 0;
    public LocationCallbackWrapper locationCallback;
    public ListenableFuture cameraProviderFuture;
    public PreviewView previewView;
    public LocationPermissionFlow locationHelper;
    public AugmentedLayout augmentedLayout = null;

    public BaseAugmentedActivity() {
        // The wrapper is built around a delegate bound to this activity, and onDestroy passes this
        // same instance to removeLocationUpdates, so replacing it while updates run would leave
        // the registered callback unremoved.
        LocationCallbackWrapper delegate = new LocationCallbackWrapper(this, 3);
        locationCallback = new LocationCallbackWrapper(delegate);
    }

    @Override
    public void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);
        // Hides the navigation and status bars; onPause later adds FLAG_FORCE_NOT_FULLSCREEN and
        // clears FLAG_FULLSCREEN on the window.
        applyImmersiveFlags();
        setContentView(R.layout.augmented_reality_activity);
        augmentedLayout = findViewById(R.id.arLayoutARL);
        // The layout is the touch target, so every touch on it reaches onTouch below.
        augmentedLayout.setOnTouchListener(this);
        // bindCamera returns early while previewView is null, so the view is looked up before
        // camera initialisation starts.
        previewView = findViewById(R.id.cameraPreviewView);
        initCameraAsync();
        applySystemInsets();
        locationHelper = new LocationPermissionFlow(60, 2460000, false, new LocationRequestTask(this, 8), this);
    }

    private void applyImmersiveFlags() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void initCameraAsync() {
        CameraXHolder holder = CameraXHolder.instance;
        ListenableFuture initFuture;
        // CameraX is initialised only once; later calls reuse the pending future.
        synchronized (holder.lock) {
            initFuture = holder.initFuture;
            if (initFuture == null) {
                CameraRuntime cameraRuntime = new CameraRuntime(this);
                // The first caller creates the future through InitResolver and stores it on the
                // holder under the lock, so a second activity created while initialisation is
                // pending gets the same future instead of building another CameraRuntime.
                initFuture = CallbackToFutureAdapter.getFuture(new InitResolver(holder, cameraRuntime, 1));
                holder.initFuture = initFuture;
            }
        }
        ArPaddingListener paddingListener = new ArPaddingListener(this);
        TripRegistry executor = DbUtils.getSingleton();
        // The initialisation result is mapped through TransformFunction on the DbUtils executor;
        // listeners wait on this transformed future, not on the raw one.
        cameraProviderFuture = Futures.transform(initFuture, new TransformFunction(paddingListener, 7), executor);
        // ListenableFuture listeners run once the future completes, whether it succeeded or
        // failed, and here they run on the main thread.
        cameraProviderFuture.addListener(new CameraReadyListener(this, 11), ContextCompat.getMainExecutor(this));
    }

    private void applySystemInsets() {
        // A separate ArPaddingListener instance handles window insets on the root content view.
        LayoutUtils.applyInsetsListener(findViewById(android.R.id.content), new ArPaddingListener(this));
    }

    public final void bindCamera(CameraXHolder holder) {
        int operatingMode = 0;
        // Binding is skipped once the activity is finishing or onDestroy has cleared previewView.
        if (isFinishing() || previewView == null) return;
        CameraArgs arg = new CameraArgs(1);
        x0_2 config = new x0_2(w0_2.i(arg.config));
        l0_2.t(config);
        UseCaseGroupBuilder group = new UseCaseGroupBuilder(config);
        LinkedHashSet<p0_2> cameraFilters = new LinkedHashSet<>();
        // The camera settings carry a filter set holding a single p0_2 entry.
        cameraFilters.add(new p0_2(1));
        CameraSettings settings = new CameraSettings();
        settings.filters = cameraFilters;
        group.setSurfaceProvider(previewView.getSurfaceProvider());
        UseCase[] useCases = {group};
        CameraRuntime cameraRuntime = holder.cameraRuntime;
        // With no CameraRuntime on the holder, operatingMode stays 0 and the mode switch below is
        // skipped.
        if (cameraRuntime != null) {
            CameraBackend backend = cameraRuntime.cameraBackend;
            if (backend == null) {
                throw new IllegalStateException("CameraX not initialized yet.");
            }
            operatingMode = ((ConcurrentCameraState) backend.coordinator).operatingMode;
        }
        // Mode 2 is rejected before any coordinator state changes, so a caller in that mode must
        // unbind all use cases first.
        if (operatingMode == 2) {
            throw new UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first");
        }
        // Switch the camera coordinator to single camera mode before binding.
        if (cameraRuntime != null) {
            CameraBackend backend = cameraRuntime.cameraBackend;
            if (backend == null) {
                throw new IllegalStateException("CameraX not initialized yet.");
            }
            ConcurrentCameraState state = (ConcurrentCameraState) backend.coordinator;
            if (1 != state.operatingMode) {
                // Each mode listener gets the new mode 1 under its own lock, and is notified
                // through b() when leaving mode 2.
                for (v_2 listener : (ArrayList<v_2>) state.modeListeners) {
                    int previousMode = state.operatingMode;
                    Object lock = listener.b;
                    synchronized (lock) {
                        listener.c = 1;
                        if (previousMode == 2) {
                            listener.b();
                        }
                    }
                }
            }
            if (state.operatingMode == 2) {
                state.activeCameraInfos.clear();
            }
            // The coordinator records single-camera mode only after its listeners have been
            // updated.
            state.operatingMode = 1;
        }
        // Binds the one preview use case, with no effects, to this activity as the lifecycle
        // owner.
        holder.bindToLifecycle(this, settings, Collections.emptyList(), useCases);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing previewView makes any later bindCamera call return early.
        previewView = null;
        if (augmentedLayout != null) {
            // The callback is cleared so the layout stops calling back into a destroyed activity.
            augmentedLayout.callback = null;
            augmentedLayout = null;
        }
        LocationCallbackWrapper callback = locationCallback;
        // Location updates are removed only when a FragmentActivity can be resolved from this
        // activity; the callback reference is dropped either way.
        FragmentActivity activity = TravelUtils.getFragmentActivity(this);
        if (activity != null) {
            LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(callback);
        }
        locationCallback = null;
        LocationPermissionFlow.releaseLaunchers(locationHelper);
        locationHelper = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        LocationPermissionFlow.resumeFlow(locationHelper, this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public final void onLocationReceived(int requestCode, Location location) {
        super.onLocationReceived(requestCode, location);
        // Only results for request code 722 move the scene; after applying one, updates for
        // locationCallback are stopped through LocationUtils.
        if (requestCode == 722) {
            updateLocation(location);
            LocationUtils.removeUpdatesQuietly(locationCallback, this);
        }
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String tag, Object data) {
        super.onPositiveBtnClick(requestCode, tag, data);
        // The positive, negative and neutral dialog buttons pass the request code to three
        // different LocationPermissionFlow handlers: handleAnyResult, handleResult and
        // handleDenied.
        LocationPermissionFlow.handleAnyResult(requestCode, this, locationHelper);
    }

    @Override
    public final void onNegativeBtnClick(int requestCode, String tag, Object data) {
        super.onNegativeBtnClick(requestCode, tag, data);
        LocationPermissionFlow.handleResult(requestCode, this, locationHelper);
    }

    @Override
    public final void onNeutralBtnClick(int requestCode, String tag, Object data) {
        super.onNeutralBtnClick(requestCode, tag, data);
        LocationPermissionFlow.handleDenied(requestCode, this, locationHelper);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The base class updates the orientation matrix first; this override only asks the layout
        // to redraw for accelerometer and magnetometer events, and postInvalidate queues that
        // redraw through the view.
        super.onSensorChanged(event);
        if (isFinishing()) return;
        var layout = augmentedLayout;
        if (layout == null) return;
        if (event == null) return;
        try {
            int sensorType = event.sensor.getType();
            switch (sensorType) {
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_MAGNETIC_FIELD:
                    layout.postInvalidate();
                    break;
            }
        }
        catch (Exception ignored) {}
    }

    // Called when a touch does not hit any marker.
    public void onTouchMiss() {
    }

    /**
     * Hook for subclasses, called when an ACTION_UP lands inside an enabled, clickable marker.
     */
    public void onMarkerTapped(ArItem item) {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Items are tested in the order updateAndSort returns and the first hit wins, so
        // overlapping markers resolve to the earlier one.
        List<ArItem> sorted = ArScene.updateAndSort();
        for (ArItem item : sorted) {
            float touchX = event.getX();
            float touchY = event.getY();
            if (item.enabled && item.clickable) {
                Matrix4 transform = item.transform;
                Matrix4 parent = item.parent;
                if (parent != null) {
                    // A parented item has its transform's position moved to the parent's
                    // coordinates before projecting, which changes the item's transform on each
                    // touch.
                    transform.setPosition(parent.x, parent.y, parent.z);
                }
                // transformPoint writes its result into the array it receives, so the position is
                // cloned to keep the item's stored position intact.
                float[] position = item.position.clone();
                transform.transformPoint(position);
                float worldX = position[0];
                float worldY = position[1];
                TransformedShape shape = item.shape;
                // Width and height act as half extents: a marker at (100, 200) with width 20 and
                // height 10 accepts touches from x 80 to 120 and y 190 to 210, edges included.
                float halfWidth = shape.width;
                float halfHeight = shape.height;
                float left = worldX - halfWidth;
                float right = worldX + halfWidth;
                float top = worldY - halfHeight;
                float bottom = worldY + halfHeight;
                if (touchX >= left && touchX <= right && touchY >= top && touchY <= bottom) {
                    // Any action inside the box is consumed, so the gesture keeps arriving here,
                    // but the tap fires only on ACTION_UP.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onMarkerTapped(item);
                    }
                    return true;
                }
            }
        }
        // onTouchMiss runs for every unmatched event, not only ACTION_UP, and the event then goes
        // to the activity's onTouchEvent.
        onTouchMiss();
        return super.onTouchEvent(event);
    }
}
