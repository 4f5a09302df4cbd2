/*
 * Handles clicks on guide rows that act on the host fragment rather than on one row, and the
 * action code fixed at construction picks the branch. Action 1 runs a chain of gates: network,
 * preview upgrade popup, pending trip sync, fragment availability and storage space. Only when all
 * pass does it show a download-confirmation dialog. Action 0 turns the geofence on, and any other
 * code starts the purchase flow from the host's activity.
 */
package app.guide2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.workers.BaseWorker;

import app.trip.support.TripHelper;
import app.dialog2.CallbackDialog;
import app.dialog2.UpgradePopupFragment;
import app.guide13.GeofenceToggle;
import app.task4.DownloadConfirmDialog;
import app.travel.util.TravelUtils;
import util.AppUtils;

public final class ActionClickListener2 implements View.OnClickListener {

    public final GeofenceToggle host;
    public final int action;

    public ActionClickListener2(GeofenceToggle host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            // Each gate either shows its own message or stops silently. Reaching the dialog needs
            // a connection, no preview popup shown, no pending sync, an available fragment and
            // enough storage.
            case 1: {
                if (host != null) {
                    Fragment fragment = host.fragment;
                    if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, fragment)) {
                        Context context = fragment.getContext();
                        if (!UpgradePopupFragment.showIfPreview(fragment)) {
                            if (BaseWorker.hasPendingTripSync(context, false)) {
                                TripHelper.showErrorResource(R.string.Please_wait_while_the_app_downloads_the_travel_content_for_100_POURCENT__offline_access__, fragment.getActivity());
                            } else if (!TravelUtils.isFragmentUnavailable(fragment) && AppUtils.checkStorageSpace(fragment)) {
                                // The dialog lives in the fragment's child manager with its class
                                // name as tag, and that same tag is cleared before the new dialog
                                // is shown under it.
                                FragmentManager existing = fragment.getChildFragmentManager();
                                CallbackDialog.removeFragment(existing, DownloadConfirmDialog.class.toString());
                                DownloadConfirmDialog popup = new DownloadConfirmDialog();
                                Bundle args = new Bundle();
                                popup.setArguments(args);
                                popup.show(existing, DownloadConfirmDialog.class.toString());
                            }
                        }
                    }
                }
                break;
            }
            // Always passes true, so this click only turns the geofence on, never off.
            case 0: {
                if( host != null) {
                    host.toggleGeofence(true);
                }
                break;
            }
            // Codes other than 0 and 1 land here, and the host activity is cast to BaseActivity.
            default: {
                BaseInAppActivity.onRequestBuy((BaseActivity) host.fragment.getActivity());
                break;
            }
        }
    }
}
