/*
 * Forwards LiveData changes into a BaseMapFragment. One class serves four streams, and id picks
 * both the payload type and the handling. 0 is location updates, 1 is marker actions, 2 is list
 * states and 3 is guide changes. The cast in each case must match the stream the observer was
 * registered for, or it throws ClassCastException. Cases 0 to 2 skip work when TravelUtils reports
 * the fragment invalid, and cases 0 and 1 also need a map view. Case 3 ignores its payload and
 * only reloads the current guide.
 */
package app.map6;

import android.location.Location;

import androidx.lifecycle.Observer;

import com.velbevik.dao.model.container.travel.StringHelper;

import app.guide7.CityBounds;
import app.locale.UserPrefs;
import app.travel.util.TravelUtils;
import app.database2.TravelDataHelper;
import app.mapmarker.MapMarker;
import app.trip.state.ListHolder;

import event.GuideEvent;

import location.LocationUpdate;

import app.login.session.LocationRequestCallback;

public final class MapEventObserver implements Observer {
    public final int id;
    public final BaseMapFragment owner;

    public MapEventObserver(BaseMapFragment owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object data) {
        switch (id) {
            case 0: {
                LocationUpdate event = (LocationUpdate) data;
                // A null update is skipped, but event.location is used without its own null check.
                if (event != null && !TravelUtils.isFragmentInvalid(owner) && owner.mapView != null) {
                    Location location = event.location;
                    // Coordinates that TravelDataHelper rejects produce neither a route update nor
                    // a recenter.
                    if (TravelDataHelper.isValidLocation(location.getLatitude(), location.getLongitude())) {
                        owner.notifyRouteUpdate(event.source, location, event.accuracy, event.bearing, event.label,
                                event.altitude, event.timestamp, event.iconType, event.showAccuracy);
                        if (event.recenter) {
                            // Recentering keeps the map's current zoom level rather than resetting
                            // it.
                            owner.updateLocationOnMap(location, owner.mapView.getZoomLevel());
                        }
                    }
                }
                return;
            }
            case 1: {
                MapMarker event = (MapMarker) data;
                if (!TravelUtils.isFragmentInvalid(owner) && owner.mapView != null && event != null) {
                    // The action code travels in the marker's index field.
                    int action = event.index;
                    // Actions 31 and 30 are handled specially; every other action fits the map
                    // to its content (setMapStyle), passing markerType.
                    if (action == 31) {
                        LocationRequestCallback target = event.icon;
                        if (target != null) {
                            // target.target must hold a Location, or the cast throws.
                            owner.updateLocation(target.value, (Location) target.target);
                        }
                    } else if (action == 30) {
                        owner.onPoiSelected(event);
                    } else {
                        owner.setMapStyle(event.markerType);
                    }
                }
                return;
            }
            case 2: {
                ListHolder event = (ListHolder) data;
                if (!TravelUtils.isFragmentInvalid(owner) && event != null) {
                    int state = event.type;
                    // State 4 clears, 3 shows the items with their selection, 1 and 2 reload the
                    // markers (the layers dialog posts 2); any other state changes nothing.
                    if (state == 4) {
                        owner.onResetState();
                    } else if (state == 3) {
                        owner.onListUpdated(event.count, event.items);
                    } else if (state == 1 || state == 2) {
                        // False is passed for both reload states.
                        owner.onLoadingChanged(false);
                    }
                }
                return;
            }
            case 3: {
                GuideEvent event = (GuideEvent) data;
                // The GuideEvent payload is not read; the guide is always looked up again from the
                // database.
                CityBounds guide = CityBounds.findCurrent(owner.getDatabase());
                // fall back to the free guide when no usable guide is present
                if ((guide == null || !guide.isGuideBox)
                        && UserPrefs.getInstance(owner.getContext()).getBoolean("IS_FREE_GUIDE_V4", false)) {
                    guide = CityBounds.findMain(owner.getDatabase());
                }
                // When neither lookup finds a guide, the map definition is left unchanged.
                if (guide != null) {
                    owner.applyMapDef(guide, true, true);
                }
                return;
            }
            default: {
                StringHelper.requireNull(data);
                TravelUtils.isFragmentInvalid(owner);
            }
        }
    }
}
