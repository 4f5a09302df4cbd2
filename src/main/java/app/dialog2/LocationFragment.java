/*
 * Base for dialogs that need the device location. Once the view exists, requestLocation builds a
 * LocationPermissionFlow from the subclass's createLocationConfig, with this fragment as listener.
 * The three dialog-button callbacks are forwarded to that flow, and onDestroy releases its
 * launchers. The location callbacks are empty hooks for subclasses to fill.
 */
package app.dialog2;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.location3.LocationStateListener;
import permission.location.DialogOptions;
import permission.location.LocationPermissionFlow;

public abstract class LocationFragment extends CallbackDialog implements LocationStateListener {
    public LocationPermissionFlow locationHelper;
    /**
     * Raised by 10 before each request, so the first request passes 60 and the next passes 70.
     */
    public int accuracy = 50;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationPermissionFlow.releaseLaunchers(locationHelper);
        locationHelper = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestLocation();
    }

    public void requestLocation() {
        // The compound assignment updates the field and yields the new value, so repeated calls
        // keep raising it.
        int accuracy1 = this.accuracy += 10;
        this.locationHelper = new LocationPermissionFlow(accuracy1, 2460000, false, this.createLocationConfig(), this);
    }

    @Override
    public void onLocationWaitingStart(int id) {

    }

    @Override
    public void onLocationWaitingEnd(int id) {

    }

    @Override
    public void onLocationReceived(int id, Location location) {

    }

    @Override
    public void onLocationOutOfBound(int id, Location location) {

    }

    @Override
    public void onPositiveBtnClick(int i, String str, Object obj) {
        // Positive goes to handleAnyResult, neutral to handleDenied and negative to handleResult.
        // Each passes the current flow, which is null after onDestroy.
        LocationPermissionFlow.handleAnyResult(i, this, this.locationHelper);
    }

    @Override
    public void onNeutralBtnClick(int i, String str, Object obj) {
        LocationPermissionFlow.handleDenied(i, this, this.locationHelper);
    }

    @Override
    public void onNegativeBtnClick(int i, String str, Object obj) {
        LocationPermissionFlow.handleResult(i, this, this.locationHelper);
    }

    public abstract DialogOptions createLocationConfig();
}
