/*
 * Turns geofencing on or off from the guide screen. Switching off while the stored flag is set
 * only clears that flag. Every other call opens a full-screen settings dialog in the fragment's
 * child fragment manager. Both paths end by refreshing the fragment's location view model.
 */
package app.guide13;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivityFragment;

import app.dialog2.CallbackDialog;
import app.geofence3.GeofenceSettingsDialog;
import app.locale.UserPrefs;

public final class GeofenceToggle {
    public final GuideActivityFragment fragment;

    public GeofenceToggle(GuideActivityFragment guideActivityFragment) {
        this.fragment = guideActivityFragment;
    }

    public final void toggleGeofence(boolean enable) {
        GuideActivityFragment guideActivityFragment = this.fragment;

        // The dialog opens both when enabling and when disabling while the stored flag is already
        // false. For example, enable=false with the flag false falls through to the else branch.
        if (!enable && UserPrefs.getInstance(guideActivityFragment.getContext()).getBoolean("IS_GEOFENCE_ACTIVATED", false)) {
            FragmentActivity activity = guideActivityFragment.getActivity();
            UserPrefs.getInstance(activity).putBoolean("IS_GEOFENCE_ACTIVATED", false);
        } else {
            FragmentManager fragmentManager = guideActivityFragment.getChildFragmentManager();
            // Any fragment already under this tag is handed to removeFragment before a new dialog
            // is shown under the same tag.
            CallbackDialog.removeFragment(fragmentManager, GeofenceSettingsDialog.class.toString());
            GeofenceSettingsDialog geofenceSettingsDialog = new GeofenceSettingsDialog();
            geofenceSettingsDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
            geofenceSettingsDialog.setArguments(new Bundle());
            geofenceSettingsDialog.show(fragmentManager, GeofenceSettingsDialog.class.toString());
        }

        guideActivityFragment.locationViewModel.refresh();
    }
}
