/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and publishes it
 * as live data while it has active observers. Becoming active registers this object for both
 * sensors at game rate, and becoming inactive unregisters it. Each reading is smoothed into its
 * own array by lowPassFilter. Once both arrays hold data, they are combined into a rotation matrix
 * and orientation angles. The azimuth is published at most about twice a second, and only when it
 * changes. If hasCompassAndLocation reports no support, there is no sensor manager and readings
 * are ignored.
 */
package app.heading;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import app.live.ActiveGatedLiveData;
import util.AppUtils;
import static app.util3.AppUtils.hasCompassAndLocation;
import app.util5.DeviceInfo;

public final class HeadingModel
extends ActiveGatedLiveData
implements SensorEventListener {

    /**
     * Scratch buffers reused on every sensor event: the smoothed accelerometer and magnetometer
     * vectors, plus the outputs of SensorManager.getRotationMatrix and getOrientation.
     */
    public final float[] accelValues = new float[3],
    magnetValues = new float[3],
    rotationMatrix = new float[9],
    inclinationMatrix = new float[9],
    orientationAngles = new float[3];
    /**
     * Last published heading, used to skip repeats; it starts at 0, so a first heading of exactly
     * 0 is not published.
     */
    public float lastHeading;
    /**
     * Display rotation captured once at construction; -1 when the device lacks sensors, which
     * matches no Surface rotation constant.
     */
    public final int displayRotation;
    public final SensorManager sensorManager;
    public Sensor magnetometer, accelerometer;
    public long lastUpdateMillis = app.util3.AppUtils.nowEpochMillis();
    /**
     * hasSensorData becomes true once both smoothed vectors look filled and is set false only in
     * the constructor; listening gates onSensorChanged.
     */
    public boolean hasSensorData, listening;
    public final boolean hasSensors;

   // ~ ctors

    public HeadingModel(
        Application app
    ) {
        super();
        this.hasSensorData = false;
        this.listening = true;
        this.hasSensors =
        hasCompassAndLocation(app);
        // Without sensors both sensor fields stay null, and onActive and onInactive skip all
        // sensor calls because sensorManager is null.
        if (!this.hasSensors) {
            this.sensorManager = null;
            this.displayRotation = -1;
        } else {
            this.sensorManager =
            (SensorManager)app.getSystemService(Context.SENSOR_SERVICE);
            if (this.sensorManager != null) {
                this.accelerometer =
                this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                this.magnetometer =
                this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            }
            final DeviceInfo instance = DeviceInfo.getInstance(app);
            this.displayRotation = instance.orientation;
        }
    }

   // ~ sensors

    public static void lowPassFilter(
        final float[] input,
        final float[] output
    ) {
        // Exponential smoothing: each output keeps 88.9% of its old value and takes 11.1% of the
        // new one. From a zero output, an input of 9.0 gives 0.999, then 1.888 on the next
        // identical sample.
        final float alpha = 0.111F;
        for (int i = 0, length = input.length; i < length; i++) {
            output[i] = (float)( (input[i] * alpha) + (output[i] * (1.0 - alpha)) );
        }
    }

    @Override
    public void onActive() {
        final Sensor mag;
        final Sensor accel;
        final SensorManager sManager;
        mag = magnetometer;
        accel = accelerometer;
        running = true;
        sManager = sensorManager;
        if (sManager != null) {
            try {
                // Unregistering first keeps a repeated activation from adding the listener twice;
                // failures here are ignored.
                sManager.unregisterListener(this, accel);
                sManager.unregisterListener(this, mag);
            } catch (Exception ex) {
            }
            try {
                sManager.registerListener(this,
                accel, SensorManager.SENSOR_DELAY_GAME);
                sManager.registerListener(this,
                mag, SensorManager.SENSOR_DELAY_GAME);
            } catch (Exception ex) {
                AppUtils.recordCrash(ex, true);
            }
        }
        // listening is re-enabled here only for devices with sensors, so devices without sensors
        // never process events.
        if (this.hasSensors) {
            listening = true;
        }
    }

    @Override
    public void onInactive() {
        running = false;
        // Clearing listening makes any event still delivered before unregistration return
        // immediately.
        listening = false;
        final SensorManager sm = sensorManager;
        if (sm != null) {
            sm.unregisterListener(this, accelerometer);
            sm.unregisterListener(this, magnetometer);
        }
    }

    /** Publishes a new heading, in degrees, to the observers. */
    public void onHeadingChanged(float heading) {
        setValue(heading);
    }

    @Override
    public void onAccuracyChanged(
        Sensor sensor,
        int accuracy
    ) {
        if (hasSensors && listening) {
            final int type = sensor.getType();
        }
    }

    @Override
    public void onSensorChanged(
        SensorEvent event
    ) {
        final float[] av = accelValues,
        mag = magnetValues,
        rm = rotationMatrix,
        oa = orientationAngles;
        // Events are dropped when the device has no sensors or the model is inactive.
        if (!hasSensors || !listening) {
            return;
        }
        try {
            final int type = event.sensor.getType();
            if (type == Sensor.TYPE_ACCELEROMETER) {
                lowPassFilter(event.values, av);
                System.arraycopy(av, 0, av, 0, 3);
                // An accelerometer reading marks data as ready only if the magnetometer array has
                // already received a value, and the magnetometer branch checks the accelerometer
                // array in the same way.
                final boolean f2 =
                mag[0] != 0.0F;
                if (f2) {
                    hasSensorData = true;
                }
            } else {
                if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                    lowPassFilter(event.values, mag);
                    System.arraycopy(mag, 0, mag, 0, 3);
                    final boolean f3 =
                    av[2] != 0.0F;
                    if (f3) {
                        hasSensorData = true;
                    }
                }
            }
            // No rotation matrix is computed until both vectors have data, because a zero vector
            // would make getRotationMatrix fail.
            if (!hasSensorData) {
                return;
            }
            // getRotationMatrix returns false for unusable input, such as free fall, and then
            // nothing is published.
            if (SensorManager.getRotationMatrix(rm, inclinationMatrix, av, mag)) {
                SensorManager.getOrientation(rm, oa);
                // publish at most every 500 ms
                if ((System.currentTimeMillis() - lastUpdateMillis) > 500) {
                    lastUpdateMillis = System.currentTimeMillis();
                    // getOrientation gives azimuth in radians from -π to π, and dividing by 2π and
                    // multiplying by 360 converts it to degrees: 1.5708 rad becomes 90°.
                    final float azimuth = oa[0] * 360.0F / 6.2831855F;
                    float heading = azimuth;
                    // Only a 90° display rotation is corrected, by subtracting 90°, so an azimuth
                    // of 90° becomes 0°; the other rotations pass through unchanged.
                    if (displayRotation == Surface.ROTATION_90) {
                        heading -= 90.0f;
                    }
                    if (lastHeading != heading) {
                        lastHeading = heading;
                        onHeadingChanged(heading);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}
