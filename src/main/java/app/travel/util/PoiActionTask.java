/*
 * Runs one of three POI actions for a detail fragment, picked by mode. Mode 0 works out whether
 * the POI lies in the current city bounds, then either publishes it as a map marker or opens a
 * full-screen locate dialog. Mode 1 checks for a saved accommodation and opens the route dialog.
 * Any other mode checks for a stored picture and opens the share dialog. doInBackground does the
 * database reads and returns a Boolean or Boolean array, which onPostExecute casts back using the
 * same mode; each onPostExecute branch first checks that the fragment is still available.
 */
package app.travel.util;

import android.os.Bundle;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.map.explorer.ExplorerMapActivity;

import app.guide7.CityBounds;
import app.util5.AppSettings;
import app.database.TravelDatabase;
import fragments.FragmentUtils;
import app.locate2.LocatePositionFragment;
import app.mapmarker.MapMarker;
import itinerary.model.MapMode;
import app.poi2.PictureRecord;
import app.poi2.Poi;
import app.poi2.PoiSettings;
import app.poi2.Trip;
import app.poi.detail.PoiDetailFragment;
import app.poi.model2.PoiViewModelProvider;
import app.route2.RouteUserDialog;
import app.poi.photo.PoiShareDialog;
import utils.AppUtils;
import viewmodel.base.ObservableViewModel;
import app.waiting.WaitingDialogFragment;

public final class PoiActionTask extends BaseTask {
    /**
     * Selects the branch in all three callbacks: 0 locates the POI, 1 opens the route dialog, and
     * any other value runs the picture branch, where only 2 also shows a waiting dialog first.
     */
    public final int mode;
    public final Poi poi;
    public final PoiDetailFragment fragment;

    public PoiActionTask(final PoiDetailFragment fragment, final Poi poi, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.poi = poi;
    }

    /**
     * Shorthand for the locate branch, since mode is fixed at 0.
     */
    public PoiActionTask(final Poi poi, final PoiDetailFragment fragment) {
        this.mode = 0;
        this.poi = poi;
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground() {
        switch (mode) {
            case 0: {
                final TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
                final String poiCenter = PoiSettings.getPoiCenter(db);
                // A POI center setting of ghost_city, in any letter case, skips the bounds lookup
                // and counts the POI as inside.
                final boolean isPrefGhost = "ghost_city".equalsIgnoreCase(poiCenter);
                final boolean isPoiWithinBounds;
                if (isPrefGhost) {
                    isPoiWithinBounds = true;
                } else {
                    final CityBounds currentCityBounds = CityBounds.findCurrent(db);
                    // With no current city bounds found in the database, the POI counts as
                    // outside.
                    isPoiWithinBounds = currentCityBounds != null && currentCityBounds.containsPoint(poi);
                }
                // The marker option needs all three: the POI inside bounds, an ExplorerMapActivity
                // host, and the feature flag on.
                final boolean showUserOption = isPoiWithinBounds && (fragment.getActivity() instanceof ExplorerMapActivity) && AppSettings.isFeatureEnabled(fragment.getContext());
                final boolean hasInternetSecure = AppSettings.isFeatureEnabled(TravelUtils.getContextOf(fragment));
                // onPostExecute reads these by position: 0 is within bounds, 1 is show user option, 2 is the
                // feature flag.
                return new Boolean[]{isPoiWithinBounds, showUserOption, hasInternetSecure};
            }
            case 1: {
                final TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
                final int accommodationId = Trip.findAccommodationPoiId(db);
                // A positive accommodation POI id gives true; zero or a negative id gives false.
                return accommodationId > 0;
            }

            default: {
                final TravelDatabase db = TravelDatabase.getInstance(this.fragment.getContext());
                // The picture lookup uses all four POI identifiers, and its result decides whether
                // the share dialog opens.
                final boolean visible = PictureRecord.hasPicture(poi.poiId2, poi.poiId, poi.shareId,
                        poi.localId, db);
                return visible;
            }
        }
    }

    @Override
    public final void onPostExecute(final Object result) {
        switch (mode) {

            case 0: {
                final Boolean[] params = (Boolean[]) result;
                // A null result or an unavailable fragment skips all UI work for this mode.
                if (!TravelUtils.isFragmentUnavailable(fragment) && params != null) {
                    // When the marker option applies, the POI is set as the value of the
                    // activity-scoped PoiViewModelProvider model as a MapMarker.
                    if (params[1]) {
                        final ObservableViewModel sharedModel = TravelUtils.getActivityViewModel(PoiViewModelProvider.class, this.fragment.getActivity());
                        final MapMarker marker = new MapMarker(10);
                        marker.coordinate = poi;
                        marker.index = 30;
                        sharedModel.setValue(marker);
                        // The enclosing dialog is dismissed, and the locate screen skipped, only
                        // when the fragment sits two levels inside a DialogFragment. Otherwise the
                        // code falls through and still opens LocatePositionFragment.
                        if (fragment.getParentFragment() != null && fragment.getParentFragment().getParentFragment() instanceof DialogFragment) {
                            final DialogFragment dialogFragment = (DialogFragment) fragment.getParentFragment().getParentFragment();
                            dialogFragment.dismiss();
                            return;
                        }
                    }
                    final int poiId = poi.poiId2;
                    final String tag = LocatePositionFragment.class.toString();
                    final DialogFragment dialog = new LocatePositionFragment();
                    final boolean hasInternet = params[2];
                    final boolean hasOfflineTrip = params[0];
                    // Online mode is forced when the feature flag is on, or when the POI is
                    // outside the bounds and a connection exists. For example, with the flag off
                    // and the POI inside the bounds it is false whatever the connection.
                    final boolean isOnLine = hasInternet || (!hasOfflineTrip && AppUtils.hasInternetConnection(TravelUtils.getContextOf(fragment)));
                    final MapMode mapMode = MapMode.LOCATE_POI;
                    dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                    final boolean isPicture = false;
                    final Bundle bundle = new Bundle();
                    bundle.putInt("ID_POI_KEY", poiId);
                    bundle.putInt("ID_PICTURE", -1);
                    bundle.putInt("com.velbevik.map.mode", mapMode.id);
                    bundle.putBoolean("is_picture", isPicture);
                    bundle.putBoolean("forceOnline", isOnLine);
                    dialog.setArguments(bundle);
                    final FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
                    // Any fragment already shown under the same class-name tag is removed first,
                    // so only one locate dialog stays in the manager.
                    FragmentUtils.removeFragment(fm, tag);
                    dialog.show(fm, tag);
                }
                break;
            }

            case 1: {
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // The accommodation flag from doInBackground becomes the route dialog's
                    // navigation argument.
                    final boolean navigationSafe = app.util5.AppUtils.parseBooleanSafe((Boolean) result);
                    RouteUserDialog.show4(543, poi.poiId2, -1, -500.0d, -500.0d, null, navigationSafe, false, fragment.getChildFragmentManager(), fragment.getActivity());
                }
                break;
            }

            default: {
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    final boolean success = app.util5.AppUtils.parseBooleanSafe((Boolean) result);
                    // The share dialog opens only when a picture was found; its second argument
                    // tells it whether poiId is positive.
                    if (success) {
                        PoiShareDialog.showDialog(poi.poiId2, poi.poiId > 0, fragment.getChildFragmentManager());
                    }
                    // This dismisses the waiting dialog whether or not a picture was found.
                    WaitingDialogFragment.dismissExisting(fragment);
                }
                break;
            }
        }
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            // Other modes outside 0 and 1 run the same picture branch without this dialog, yet the
            // dismiss in onPostExecute still runs for them.
            case 2:
                WaitingDialogFragment.showForType(56500, fragment);
                break;
        }
    }
}
