/*
 * Acts as a permission callback that passes the follow-up to one of many screens, chosen by the
 * integer requestType, and casts target to the class that type implies. onPrepare acts only for
 * type 12, and onCancel acts only for type 3. requestLocation2 handles every value: most types
 * hand a request code, two flags and the screen to LocationUtils.requestLocation, types 5, 6 and 8
 * call the activity's own requestLocation, and type 12 refreshes the settings switches instead.
 * The constructor's two arguments must agree, because a target of the wrong class throws
 * ClassCastException when it is cast.
 */
package app.route;

import com.velbevik.ar.BaseAugmentedActivity;
import com.velbevik.view.poi.items.pager.PoiPagerFragment;
import com.velbevik.view.settings.app.GeneralSettingsFragment;
import com.velbevik.view.travel.menu.floating.TripMenuActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import app.airport.GuideSubjectFragment;
import app.browse.DravoLiaBaseFragment;
import app.flight2.CarDetailDialog;
import app.geofence3.GeofenceSettingsDialog;
import app.itinerary.order.TripOrderDialog;
import app.location2.RememberLocationDialog;
import app.location3.LocationUtils;
import app.poi5.NearbyPoiListFragment;
import app.sharing.ShareDialogFragment;
import app.sort.ui.SortDialogFragment;
import permission.PermissionCallback;

// Dispatches permission callbacks to the screen selected by requestType.
public final class LocationRequestTask extends PermissionCallback {
    /**
     * Selects the branch taken in all three callbacks; values 0 to 13 have their own cases and any
     * other value falls to the default.
     */
    public final int requestType;
    /**
     * Held as Object and cast on use, so its runtime class must match what requestType expects.
     */
    public final Object target;

    public LocationRequestTask(Object target, int requestType) {
        super();
        this.requestType = requestType;
        this.target = target;
    }

    @Override
    public void onPrepare() {
        // For every type except 12, onPrepare does nothing.
        switch (requestType) {
            case 12: ((GeneralSettingsFragment) target).refreshSwitches(); break;
        }
    }

    @Override
    public void onCancel() {
        switch (requestType) {
            // Only type 3 reacts to a cancel, by re-applying the sort with key "popularityRank",
            // null extras and a false flag.
            case 3: ((DravoLiaBaseFragment) target).applySort("popularityRank", null, null, false); break;
        }
    }

    @Override
    public final void requestLocation2() {
        switch (requestType) {
            case 0:
                RoutingMapFragment routing = (RoutingMapFragment) target;
                // The getClass call throws NullPointerException on a null target before any
                // location request is made; the same pattern repeats in the other cases.
                routing.getClass();
                LocationUtils.requestLocation(724, true, true, routing);
                break;
            case 1:
                PoiPagerFragment pager = (PoiPagerFragment) target;
                pager.getClass();
                LocationUtils.requestLocation(731, true, false, pager);
                break;
            case 2:
                SortDialogFragment dialog = (SortDialogFragment) target;
                dialog.getClass();
                LocationUtils.requestLocation(728, true, false, dialog);
                break;
            case 3:
                DravoLiaBaseFragment guide = (DravoLiaBaseFragment) target;
                // The second flag is true only when the guide's sortKey equals "distance" ignoring
                // case; a null sortKey yields false.
                LocationUtils.requestLocation(731, "distance".equalsIgnoreCase(guide.sortKey), false, guide);
                break;
            case 4:
                TripOrderDialog order = (TripOrderDialog) target;
                order.getClass();
                LocationUtils.requestLocation(730, true, true, order);
                break;
            case 5:
                ((TripMenuActivity) target).requestLocation(726, true, false);
                break;
            case 6:
                ((TripActivity) target).requestLocation(726, true, false);
                break;
            case 7:
                NearbyPoiListFragment nearby = (NearbyPoiListFragment) target;
                nearby.getClass();
                LocationUtils.requestLocation(731, true, true, nearby);
                break;
            case 8:
                ((BaseAugmentedActivity) target).requestLocation(722, true, false);
                break;
            case 9:
                GeofenceSettingsDialog geofence = (GeofenceSettingsDialog) target;
                geofence.getClass();
                LocationUtils.requestLocation(728, true, false, geofence);
                break;
            case 10:
                RememberLocationDialog remember = (RememberLocationDialog) target;
                remember.getClass();
                LocationUtils.requestLocation(728, true, true, remember);
                break;
            case 11:
                ShareDialogFragment sharingPicker = (ShareDialogFragment) target;
                sharingPicker.getClass();
                LocationUtils.requestLocation(727, true, false, sharingPicker);
                break;
            // Type 12 only refreshes the switches here, exactly as onPrepare does, and requests no
            // location.
            case 12:
                ((GeneralSettingsFragment) target).refreshSwitches();
                break;
            case 13:
                CarDetailDialog carDetail = (CarDetailDialog) target;
                carDetail.getClass();
                LocationUtils.requestLocation(733, true, false, carDetail);
                break;
            // Catches negatives and anything above 13, so an unexpected type is treated as the
            // guide-subject screen with both flags false.
            default:
                GuideSubjectFragment guideSubject = (GuideSubjectFragment) target;
                guideSubject.getClass();
                LocationUtils.requestLocation(731, false, false, guideSubject);
                break;
        }
    }
}
