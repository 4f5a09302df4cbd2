/*
 * Runs one of two dialog actions when the ActionCallback fires: action 0 dismisses the
 * CruiseRouteMapDialog, and any other action asks LocationUtils for a location under request code
 * 731, which comes back to the same dialog.
 */
package app.cruise.ui;

import app.location3.LocationUtils;
import callback.ActionCallback;

public final class CruiseDialogCallback extends ActionCallback {
    /**
     * Fixed at construction; the dialog passes 0 as the permission flow's fallback and 1 for its
     * location config.
     */
    public final int action;

    public final CruiseRouteMapDialog dialog;

    public CruiseDialogCallback(CruiseRouteMapDialog dialog, int action) {
        super();
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void runAction() {
        switch (action){
            case 0: {
                dialog.dismiss();
                break;
            }
            default:{
                // 731 is the request code answered in CruiseRouteMapDialog.onLocationReceived
                LocationUtils.requestLocation(731, true, true, dialog);
                break;
            }
        }
    }
}
