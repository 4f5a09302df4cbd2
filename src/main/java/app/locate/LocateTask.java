/*
 * Runs the add-place dialog's background steps and applies their results back on the dialog,
 * choosing by kind. Kind 0 saves the dialog's presenter place, removes its stored picture file,
 * and then publishes the place as selected through the activity's SelectionController before
 * dismissing the dialog. Any other kind loads the selected city bounds, uses them to fill in a
 * missing position and zoom, and then starts LocateMapActivity with those values. Both result
 * steps touch the dialog only if it is still available, since it may have gone away while the
 * background work ran.
 */
package app.locate;

import android.content.Intent;

import androidx.camera.core.impl.BaseTask;

import app.database.TravelDatabase;
import app.guide7.CityBounds;
import util.AppUtils;
import app.state.ItemState;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.viewmodel.SelectionController;
import com.velbevik.view.map.locate.LocateMapActivity;
import com.zentatec.ngx.SKCoordinate;
import itinerary.model.LocationRequestOrigin;
import viewmodel.base.ObservableViewModel;

/**
 * Background work for the add-place dialog, selected by kind.
 */
public final class LocateTask extends BaseTask {

    public final int kind;
    public final AddPoiDialog fragment;

    public LocateTask(AddPoiDialog fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                AddPoiDialog addPoiDialog = fragment;
                addPoiDialog.getClass();
                // Nothing is published or dismissed if the dialog is no longer available by the
                // time the background step returns.
                if (!TravelUtils.isFragmentUnavailable(addPoiDialog)) {
                    int id = addPoiDialog.presenter.poiId2;

                    ObservableViewModel sharedViewModel = (SelectionController) TravelUtils.getActivityViewModel(
                            SelectionController.class, addPoiDialog.getActivity());

                    // The item is keyed by the presenter's poiId2 and marked selected but not
                    // pinned, so observers of the shared SelectionController see the saved place
                    // chosen.
                    ItemState selectionState = new ItemState(id);
                    selectionState.selected = true;
                    selectionState.pinned = false;
                    sharedViewModel.setValue(selectionState);
                    addPoiDialog.dismiss();
                }
                break;
            }
            default: {
                CityBounds cityBounds = (CityBounds) result;
                AddPoiDialog addPoiDialog = fragment;
                addPoiDialog.getClass();
                if (!TravelUtils.isFragmentUnavailable(addPoiDialog)) {
                    // -500 marks a coordinate that was never set.
                    if (cityBounds != null && (addPoiDialog.placeLatitude == -500.0d || addPoiDialog.placeLongitude == -500.0d)) {
                        // If either coordinate still holds the sentinel, both are replaced by the
                        // bounds center. For example, latitude -500 with longitude 10.5 becomes
                        // the center's pair, while a null center leaves both values as they were.
                        SKCoordinate center = cityBounds.getCenter();
                        if (center != null) {
                            addPoiDialog.placeLatitude = center.latitude;
                            addPoiDialog.placeLongitude = center.longitude;
                        }
                    }
                    // Only values below -1 count as unset, so -1 and above are kept; otherwise the
                    // bounds' maxZoom becomes the value passed to the map.
                    if (cityBounds != null && addPoiDialog.defaultTitleId < -1) {
                        addPoiDialog.defaultTitleId = cityBounds.maxZoom;
                    }
                    // The map starts with the possibly updated coordinates and zoom and the
                    // MODIFY_A_PLACE origin, launched through the dialog's locationTask.
                    TravelUtils.launchIntent(new Intent(TravelUtils.getFragmentActivity(addPoiDialog), LocateMapActivity.class).putExtras(AppUtils.createMapArgs(addPoiDialog.placeLatitude, addPoiDialog.placeLongitude, addPoiDialog.defaultTitleId, LocationRequestOrigin.MODIFY_A_PLACE)), addPoiDialog.locationTask);
                }
                break;
            }
        }
    }

    @Override
    public final Object doInBackground() {
        switch (kind) {
            case 0: {
                AddPoiDialog addPoiDialog = fragment;

                // Saves the presenter place with all three flags true, then deletes the file named
                // by its picture field if that file exists. The null returned here is ignored by
                // kind 0 in onPostExecute.
                app.poi2.Poi.saveAndNotify(addPoiDialog.presenter, true, true, true, addPoiDialog.getDatabase());

                String picture = addPoiDialog.presenter.picture;

                if (TripQueries.fileExists(addPoiDialog.getContext(), picture)) {
                    TripQueries.deleteFiles(addPoiDialog.getContext(), addPoiDialog.presenter.picture);
                }

                return null;
            }
            default:
                // May return null. onPostExecute checks for that before using the bounds.
                return CityBounds.findSelected(fragment.getDatabase());
        }
    }

}
