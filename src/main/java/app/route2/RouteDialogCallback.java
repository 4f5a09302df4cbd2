/*
 * Callbacks for the route user dialog. onDone resumes the location permission flow with the
 * dialog's GPS request. onActivityResult turns a returned start point into either a background
 * trip data task or saved route settings, and dismisses the dialog on every path that reaches its
 * end.
 */
package app.route2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import itinerary.model.MapMode;

import ui.SimpleCallback;

import geo.GeoPoint;

import app.locale.UserPrefs;

import app.guide7.CityBounds;

import app.util5.AppSettings;

import app.guide.action.NavigationHelper;
import app.guide.action.TripDataTask;

import app.executor2.BackgroundExecutor;

import app.travel.util.TravelUtils;

import permission.location.LocationPermissionFlow;

public final class RouteDialogCallback implements SimpleCallback, androidx.activity.result.ActivityResultCallback {
    public final RouteUserDialog dialog;

    public RouteDialogCallback(RouteUserDialog routeUserDialog) {
        this.dialog = routeUserDialog;
    }

    @Override
    public void onDone() {
        RouteUserDialog routeUserDialog = this.dialog;
        LocationPermissionFlow.resumeFlow(routeUserDialog.gpsRequest, routeUserDialog);
    }

    @Override
    public void onActivityResult(Object obj) {
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) obj;
        RouteUserDialog routeUserDialog = this.dialog;
        routeUserDialog.getClass();
        // -1 is Activity.RESULT_OK. Any other result, a destroyed activity or a null intent skips
        // straight to dismiss.
        if (activityResult.getResultCode() == -1) {
            int endPoiId = UserPrefs.getEndPoiId(routeUserDialog.getContext());
            // routeChecker is set by SwitchingObserver kind 1 from the RouteHolder's via field.
            // When it is null, the point goes to TripDataTask below.
            CityBounds cityBounds = routeUserDialog.routeChecker;
            FragmentActivity activity = routeUserDialog.getActivity();
            if (!TravelUtils.isActivityDestroyed(activity)) {
                Intent intent = activityResult.getData();
                if (intent != null) {
                    GeoPoint geoPoint = new GeoPoint(intent.getDoubleExtra("start_lat", -500.0d), intent.getDoubleExtra("start_lon", -500.0d));
                    Context applicationContext = activity.getApplicationContext();
                    // The point is saved directly only when the feature flag is off and the bounds
                    // exist and contain it. For example, a point outside the bounds runs
                    // TripDataTask on the IO executor with the end POI id, the application context
                    // and the activity.
                    if (AppSettings.isFeatureEnabled(applicationContext) || cityBounds == null || !cityBounds.containsPoint(geoPoint)) {
                        BackgroundExecutor.runOnIo(new TripDataTask(endPoiId, applicationContext, activity, geoPoint));
                    } else {
                        NavigationHelper.saveRouteSettings(endPoiId, false, -1, geoPoint, MapMode.ROUTE, activity);
                    }
                }
            }
        }
        routeUserDialog.dismiss();
    }
}
