/*
 * Turns accelerometer and magnetometer readings into a device orientation matrix corrected for
 * magnetic declination and publishes it to ArScene. Orientation work waits for location:
 * onSensorChanged returns early until updateLocation has built a GeomagneticField, and each
 * accepted location moves every scene item and rebuilds the declination rotation. Each sensor
 * event is filtered, combined by SensorManager.getRotationMatrix, remapped for the display
 * rotation, smoothed against the previous result, multiplied with the declination, pitch and
 * optional roll matrices, and inverted. onStart builds the fixed pitch and roll matrices and
 * registers both sensors, onStop unregisters them, and onDestroy clears the scene items and drops
 * the working buffers.
 */
package com.velbevik.ar;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.Surface;

import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.BaseActivity;

import app.datepicker.TripUtils;
import app.location3.LocationUtils;
import util.AppUtils;

import ar.ui.ArScene;

import math.Matrix3;
import math.MatrixUtils;

import items.ArItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseCompassLocationActivity extends BaseActivity implements SensorEventListener {
    public Matrix3 pitchMatrix = new Matrix3();
    public Matrix3 rollMatrix = new Matrix3();
    public Matrix3 declinationMatrix = new Matrix3();
    public float[] gravity = new float[3];
    public float[] geomagnetic = new float[3];
    /**
     * True while the last filtered magnetic field magnitude lies above 200.
     */
    public boolean accelerationOutOfRange = false;
    public Matrix3 orientationMatrix = new Matrix3();
    /**
     * Lets only one sensor event be processed at a time; it is reset at the end of a run or on the
     * magnitude early return.
     */
    public AtomicBoolean processing = new AtomicBoolean(false);
    /**
     * Previous smoothed output, in the 3x3 row-major layout that getRotationMatrix fills; it
     * starts as all zeros.
     */
    public float[] smoothedRotation = new float[9];
    public GeomagneticField geomagneticField = null;
    public float[] rotationMatrix = new float[9];
    public float[] remappedRotation = new float[9];
    public Matrix3 deviceRotation = new Matrix3();
    public Sensor accelerometer = null;
    public Sensor magnetometer = null;
    public SensorManager sensorManager = null;
    public List sensorList = null;
    public Location lastLocation;

    public void updateLocation(Location location) {
        if (location == null || declinationMatrix == null) {
            return;
        }
        // Once a field exists, a new location is ignored unless LocationUtils.isMovedFar reports
        // enough movement from the last one, so small jitter does not rebuild the declination.
        if (geomagneticField != null && !LocationUtils.isMovedFar(lastLocation, location, this)) return;
        if (isFinishing()) return;
        lastLocation = location;
        for (Object item : ArScene.items) {
            ((ArItem) item).setLocation(lastLocation);
        }
        // GeomagneticField takes latitude and longitude in degrees, altitude in metres and the
        // time in epoch milliseconds.
        geomagneticField = new GeomagneticField((float) lastLocation.getLatitude(),
            (float) lastLocation.getLongitude(), (float) lastLocation.getAltitude(), AppUtils.nowEpochMillis());
        // Negated and converted to radians: a declination of 5 degrees gives about -0.0873 rad.
        float declination = (float) Math.toRadians(- geomagneticField.getDeclination());
        // Locked because onSensorChanged multiplies by this matrix under the same monitor, so it
        // never reads a half-written matrix.
        synchronized (declinationMatrix) {
            declinationMatrix.set(1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
            // Rotation about the Y axis by the declination angle, with cos on the diagonal corners
            // and sin at (0,2) and minus sin at (2,0).
            declinationMatrix.
                    set((float) Math.cos(declination), 0.0f, (float) Math.sin(declination), 0.0f, 1.0f, 0.0f, - (float) Math.sin(declination), 0.0f, (float) Math.cos(declination));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ArScene.items != null) {
            ArScene.items.clear();
        }
        // With processing null, late sensor events return at the null check in onSensorChanged.
        processing = null;
        rotationMatrix = null;
        remappedRotation = null;
        gravity = null;
        geomagnetic = null;
        deviceRotation = null;
        orientationMatrix = null;
        pitchMatrix = null;
        geomagneticField = null;
        declinationMatrix = null;
        sensorManager = null;
        accelerometer = null;
        magnetometer = null;
        if (sensorList != null) {
            sensorList = null;
        }
        rollMatrix = null;
        smoothedRotation = null;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int i;
        try {
            if (isFinishing()) return;
            if (geomagneticField == null) return;
            if (processing == null) return;
            // compareAndSet drops any event that arrives while another is still being processed.
            if (!processing.compareAndSet(false, true)) {
                return;
            }
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // Only ROTATION_90 counts as landscape; ROTATION_180 and ROTATION_270 take the
            // portrait path.
            boolean landscape = rotation == Surface.ROTATION_90;
            float[] sensorValues = sensorEvent.values.clone();
            switch (sensorEvent.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    float[] filteredGravity = TripUtils.interpolateColors(0.5f, 1.0f, sensorValues, gravity);
                    // The filtered values are copied back element by element, so gravity stays the
                    // same array that getRotationMatrix reads.
                    gravity[0] = filteredGravity[0];
                    gravity[1] = filteredGravity[1];
                    gravity[2] = filteredGravity[2];
                    float x = - gravity[0];
                    float y = - gravity[1];
                    float z = - gravity[2];
                    int orientation = - 1;
                    // The angle is computed only when the horizontal part is at least half the
                    // vertical part, since 4(x²+y²) ≥ z² means √(x²+y²) ≥ |z|/2; a device lying
                    // flat keeps -1.
                    if (4.0f * (x * x + y * y) >= z * z) {
                        // Example: gravity (0, 9.8, 0) gives x 0 and y -9.8, atan2(9.8, 0) is 90
                        // degrees, so orientation is 0.
                        orientation = 90 - Math.round((float) Math.atan2(- y, x) * 57.29578f);
                        while (orientation >= 360) {
                            orientation -= 360;
                        }
                        while (orientation < 0) {
                            orientation += 360;
                        }
                    }
                    // Portrait subtracts 90 after the wrap into 0..359, so the example's 0 becomes
                    // -90 and the flat value -1 becomes -91.
                    orientation = orientation + (landscape ? 0 : - 90);
                    synchronized (ArScene.poseLock) {
                        ArScene.state = orientation;
                    }
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    float[] filteredField = TripUtils.interpolateColors(2.0f, 4.0f, sensorValues, geomagnetic);
                    geomagnetic[0] = filteredField[0];
                    geomagnetic[1] = filteredField[1];
                    geomagnetic[2] = filteredField[2];
                    double magnitude = Math.sqrt(geomagnetic[0] * geomagnetic[0] + geomagnetic[1] * geomagnetic[1] +
                            geomagnetic[2] * geomagnetic[2]);
                    // The magnitude is in microtesla; an event above 200 returns before the
                    // rotation matrix is updated.
                    if (magnitude < 0.0 || magnitude > 200.0) {
                        accelerationOutOfRange = true;
                        processing.set(false);
                        return;
                    }
                    accelerationOutOfRange = false;
                    break;
            }
            // No inclination matrix is requested; each event combines one fresh vector with the
            // latest stored copy of the other.
            SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
            if (landscape) {
                // Landscape maps the device Y axis to world X and minus Z to world Y; portrait
                // keeps the axes unchanged.
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_Z, remappedRotation);
            }
            else {
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, remappedRotation);
            }
            for (i = 0; i < smoothedRotation.length; i++) {
                float previous = smoothedRotation[i];
                float current = remappedRotation[i];
                // Each element is blended with its previous smoothed value through
                // StringHelper.scaleAndOffsetFloat with factor 0.9, and the result is then saved
                // as the new previous value.
                remappedRotation[i] = StringHelper.scaleAndOffsetFloat(previous, current, 0.9f, current);
            }
            System.arraycopy(remappedRotation, 0, smoothedRotation, 0, smoothedRotation.length);
            deviceRotation.set(remappedRotation[0], remappedRotation[1], remappedRotation[2], remappedRotation[3], remappedRotation[4], remappedRotation[5],
                remappedRotation[6], remappedRotation[7], remappedRotation[8]);
            // The product starts from the identity: declination, then pitch, then device rotation,
            // then roll in landscape only, and the whole result is inverted.
            orientationMatrix.set(1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
            synchronized (declinationMatrix) {
                orientationMatrix.multiply(declinationMatrix);
            }
            orientationMatrix.multiply(pitchMatrix);
            orientationMatrix.multiply(deviceRotation);
            if (landscape) {
                orientationMatrix.multiply(rollMatrix);
            }
            orientationMatrix.invert();
            Matrix3 renderer = new Matrix3();
            renderer.set(1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
            renderer.multiply(orientationMatrix);
            synchronized (ArScene.renderLock) {
                // This is a copy of orientationMatrix, so the published matrix does not change
                // on the next event.
                ArScene.renderer = renderer;
            }
            // publishOrientation receives the working orientationMatrix, which the next event
            // changes, unlike the copy in ArScene.renderer.
            MatrixUtils.publishOrientation(orientationMatrix);
            synchronized (ArScene.listLock) {
            }
            processing.set(false);
        }
        catch (Exception ignored) {
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // A -90 degree angle gives sin -1 and cos about 0; pitchMatrix rotates about X by it, and
        // rollMatrix rotates about Y by the same angle.
        var pitch = (float) Math.toRadians(- 90);
        pitchMatrix.set(1.0f, 0.0f, 0.0f, 0.0f, (float) Math.cos(pitch), - (float) Math.sin(pitch), 0.0f, (float) Math.sin(pitch), (float) Math.cos(pitch));
        rollMatrix.set((float) Math.cos(pitch), 0.0f, (float) Math.sin(pitch), 0.0f, 1.0f, 0.0f, - (float) Math.sin(pitch), 0.0f, (float) Math.cos(pitch));
        try {
            Context applicationContext = getApplicationContext();
            SensorManager manager;
            if (applicationContext == null) {
                manager = null;
            }
            else {
                manager = (SensorManager) applicationContext.getSystemService(Context.SENSOR_SERVICE);
            }
            sensorManager = manager;
            // A null application context leaves manager null, and the resulting
            // NullPointerException is caught below.
            sensorList = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (sensorList.size() > 0) {
                // The first sensor of each type is used; with none, the field keeps its earlier
                // value.
                accelerometer = (Sensor) sensorList.get(0);
            }
            sensorList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
            if (sensorList.size() > 0) {
                magnetometer = (Sensor) sensorList.get(0);
            }
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
        catch (Exception ignored) {
            try {
                // After a failed start, both listeners are removed and the manager is dropped;
                // backButton runs only if that cleanup also throws.
                if (sensorManager != null) {
                    sensorManager.unregisterListener(this, accelerometer);
                    sensorManager.unregisterListener(this, magnetometer);
                    sensorManager = null;
                }
            }
            catch (Exception ignore) {
                backButton();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        try {
            // Separate try blocks let the magnetometer be unregistered even if the accelerometer
            // call throws, for example when a failed onStart left sensorManager null.
            sensorManager.unregisterListener(this, accelerometer);
        }
        catch (Exception ignored) {
        }
        try {
            sensorManager.unregisterListener(this, magnetometer);
        }
        catch (Exception ignored) {
        }
        sensorManager = null;
    }
}
