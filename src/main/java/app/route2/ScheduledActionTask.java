/*
 * Location-option callback for the route user dialog. proceed calls LocationUtils.requestLocation
 * with the dialog and both flags true, passing 732 as the first argument for kind 0 and 731 for
 * any other kind.
 */
package app.route2;

import app.location3.LocationUtils;

import permission.location.DialogOptions;

public final class ScheduledActionTask implements DialogOptions {
    public final RouteUserDialog fragment;
    public final int kind;

    public ScheduledActionTask(RouteUserDialog routeUserDialog, int kind) {
        this.kind = kind;
        this.fragment = routeUserDialog;
    }

    @Override
    public final void proceed() {
        int i10 = this.kind;
        RouteUserDialog routeUserDialog = this.fragment;
        switch (i10) {
            case 0:
                routeUserDialog.getClass();
                LocationUtils.requestLocation(732, true, true, routeUserDialog);
                return;
            default:
                routeUserDialog.getClass();
                LocationUtils.requestLocation(731, true, true, routeUserDialog);
                return;
        }
    }
}
