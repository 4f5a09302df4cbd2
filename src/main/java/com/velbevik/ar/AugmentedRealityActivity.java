package com.velbevik.ar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.location.Location;
import android.os.Bundle;

import androidx.core.view.ViewCompat;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivity;

import java.util.HashMap;

import app.task3.TaskRunnable;
import app.util5.AppSettings;
import ar.overlay.ArOverlay;
import ar.ui.ArInsetsListener;
import ar.ui.ArScene;

/**
 * Camera view with the points of interest of the chosen subject drawn over it. Each location fix
 * reloads the markers within maxDistance; back returns to the guide.
 */
public class AugmentedRealityActivity extends BaseAugmentedActivity {
    // Location request whose fix is applied to the scene (see onLocationReceived).
    public static final int requestCode = 722;

    public Location currentLocation;
    public int maxDistance;
    public int displayCutoutLeft;
    public ArOverlay arOverlay;
    // Marker icons by icon key, so rows sharing an icon decode it once.
    public final HashMap poiIconCache = new HashMap();

    public static Bitmap loadBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    @Override
    public void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);
        maxDistance = AppSettings.getInstance(this).arMaxDistance;
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.arConstraintLayout), new ArInsetsListener(this));
    }

    @Override
    public void updateLocation(Location location) {
        super.updateLocation(location);
        if (location == null || isFinishing()) {
            return;
        }
        currentLocation = location;
        loadMarkers();
    }

    /**
     * Clears the selected marker and loads the markers around the last location again.
     */
    public void reset() {
        ArScene.selectedIndex = -1;
        if (currentLocation != null) {
            loadMarkers();
        }
    }

    private void loadMarkers() {
        new Thread(new TaskRunnable(this, 10)).start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void backButton() {
        GuideActivity.launchIfNotRunning(this);
    }
}
