/*
 * Routes clicks from the geofence settings dialog's buttons. Action 0 closes the dialog, and any
 * other action resumes the location permission flow with the dialog as the fragment.
 */
package app.geofence3;

import android.view.View;

import app.listing.LocationDialogFragment;

import permission.location.LocationPermissionFlow;

/**
 * Action 0 is wired to the back button and action 1 to the save button in
 * GeofenceSettingsDialog.onViewCreated.
 */
public final class DialogClickListener implements View.OnClickListener {
   public final int action;
   public final GeofenceSettingsDialog dialog;

   public DialogClickListener(GeofenceSettingsDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            this.dialog.dismiss();
            return;
         default:
            LocationDialogFragment fragment = this.dialog;
            LocationPermissionFlow.resumeFlow(fragment.dialog, fragment);
      }
   }
}
