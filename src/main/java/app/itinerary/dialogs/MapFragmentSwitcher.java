/*
 * Does the locate dialog's background work and places its map. Kind 0 is queued by
 * DialogButtonListener when the reminder switch is off, and the other kinds choose between a
 * Google map and the MapFragmentFactory map. That choice reads the dialog's database and a cached
 * recent location in doInBackground. onPostExecute kind 1 then turns the Boolean into a
 * transaction on the dialog's child fragment manager.
 */
package app.itinerary.dialogs;

import android.location.Location;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.receiver.CruiseBroadcastReceiver;

import journal.SelectionState;

import app.map2.GoogleMapLocateFragment;

import app.guide7.CityBounds;

import app.location4.LocationCache;

import app.map5.MapFragmentFactory;

import app.travel.util.TravelUtils;

import app.trip.TripQueries;

import app.util5.AppSettings;
import util.AppUtils;

/**
 * Dialog background work by kind: doInBackground kind 0 cancels the return alarm for the first voyage, other
 * kinds compute a Boolean that onPostExecute kind 1 uses to pick the map fragment.
 */
public final class MapFragmentSwitcher extends BaseTask {
    public final int kind;
    public final LocateTravelerDialogFragment dialog;

    public MapFragmentSwitcher(LocateTravelerDialogFragment dialogFragment, int kind) {
        super();
        this.kind = kind;
        this.dialog = dialogFragment;
    }

    @Override
    public void onPostExecute(Object obj) {
        switch (this.kind) {
            case 1: {
                Boolean bool = (Boolean) obj;
                Fragment dialogFragment = this.dialog;
                FragmentManager childFragmentManager = dialogFragment.getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(childFragmentManager,
                        childFragmentManager);
                // Reusing the fragment found by tag keeps repeated runs from stacking maps. Only a
                // newly created fragment receives the dialog's arguments.
                Fragment current = childFragmentManager.findFragmentByTag("CURRENT_FRAGMENT_MAP");
                if (current == null) {
                    // Only an explicit FALSE selects MapFragmentFactory; TRUE or null gives
                    // GoogleMapLocateFragment.
                    if (bool != null && !bool.booleanValue()) {
                        current = new MapFragmentFactory();
                    } else {
                        current = new GoogleMapLocateFragment();
                    }
                    current.setArguments(dialogFragment.getArguments());
                }
                // A fragment that is already added is only shown; a new one is added to
                // map_fragment_container under the shared tag.
                if (current.isAdded()) {
                    transaction.show(current);
                } else {
                    transaction.add(R.id.map_fragment_container, current, "CURRENT_FRAGMENT_MAP");
                }
                transaction.commit();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final Object doInBackground() {
        switch (this.kind) {
            case 0: {
                LocateTravelerDialogFragment fragment = this.dialog;
                CruiseBroadcastReceiver.cancelReturnAlarm(TripQueries.getFirstVoyageId(fragment.getDatabase()), fragment.getContext());
                return null;
            }
            default: {
                LocateTravelerDialogFragment fragment2 = this.dialog;
                Boolean result;
                // FALSE needs all four conditions: the feature setting is off, a recent location
                // exists, that location maps to a guide with a non-blank name, and
                // createDownloadRequest reports the guide as downloaded. For example, no cached
                // location yields TRUE and therefore the Google map.
                if (AppSettings.isFeatureEnabled(fragment2.getContext())) {
                    result = Boolean.TRUE;
                } else {
                    Location recentLocation = LocationCache.instance.getRecentLocation();
                    if (recentLocation == null) {
                        result = Boolean.TRUE;
                    } else {
                        SelectionState state = CityBounds.findDestinationGuide(recentLocation.getLatitude(), recentLocation.getLongitude(), fragment2.getDatabase());
                        // The kind-0 BackgroundTask given to the request answers isRunning by
                        // checking whether this task's dialog is still available.
                        result = AppUtils.isBlank(state.name) || !TravelUtils.createDownloadRequest(state.name, false, -1,
                                state.index, false, false, false,
                                true, false,
                                false,
                                new BackgroundTask(this, 0), fragment2.getContext()).downloaded;
                    }
                }
                return result;
            }
        }
    }

}
