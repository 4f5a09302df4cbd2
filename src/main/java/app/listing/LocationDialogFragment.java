/*
 * Base list fragment that drives a LocationPermissionFlow. The flow is built when the view is
 * created and released in onDestroy. Dialog button clicks are routed to the flow's static
 * handlers, each with the current flow and the button identifier. Subclasses supply the dialog
 * options and may override the empty waiting and location callbacks.
 */
package app.listing;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import app.dialog2.ItemListFragment;
import app.list.adapter.Identifiable;
import app.location3.LocationStateListener;
import permission.location.DialogOptions;
import permission.location.LocationPermissionFlow;

public abstract class LocationDialogFragment<DATA extends Identifiable> extends ItemListFragment<Void, DATA> implements LocationStateListener {
    /**
     * This field is null before onViewCreated and after onDestroy.
     */
    public LocationPermissionFlow dialog;
    public int requestCode = 120;
    public int getMaxWaitMillis() {
        // The wait limit is 2,460,000 ms, or 41 minutes.
        return 2460000;
    }
    public abstract DialogOptions createDialogOptions();
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request code grows by 10 each time the view is created: the first flow gets 130, a
        // recreated view gets 140.
        requestCode+=10;
        // This fragment is passed as the flow's state listener, so it receives the location
        // callbacks below.
        dialog = new LocationPermissionFlow(requestCode, getMaxWaitMillis(), false, createDialogOptions(), this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Launchers are released before the reference is cleared, so the flow is not used after
        // destruction.
        LocationPermissionFlow.releaseLaunchers(dialog);
        dialog = null;
    }
    @Override
    public final void onNeutralBtnClick(int identifier, String dialogText, Object options) {
        // The neutral button forwards to handleDenied.
        LocationPermissionFlow.handleDenied(identifier, this, dialog);
    }
    @Override
    public final void onNegativeBtnClick(int identifier, String dialogText, Object options) {
        // The negative button forwards to handleResult.
        LocationPermissionFlow.handleResult(identifier, this, dialog);
    }
    @Override
    public final void onPositiveBtnClick(int identifier, String dialogText, Object options) {
        // The positive button forwards to handleAnyResult.
        LocationPermissionFlow.handleAnyResult(identifier, this, dialog);
    }
    @Override
    public void onLocationWaitingStart(int identifier) {
    }
    @Override
    public void onLocationWaitingEnd(int identifier) {
    }
    @Override
    public void onLocationReceived(int requestCode, Location location) {
    }
    @Override
    public final void onLocationOutOfBound(int requestCode, Location location) {
    }
}
