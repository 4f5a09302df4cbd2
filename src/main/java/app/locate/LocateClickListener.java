/*
 * Handles clicks for an AddPoiDialog, with the action code fixed at construction choosing the
 * behaviour. Action 0 tells the dialog's buttons apart by view id: it deletes or locates through a
 * background LocateTask, picks a picture, dismisses the dialog, or saves the place. In edit mode a
 * save needs a name and a location and runs as a MultiTask. A new place is built into a Poi from
 * the dialog fields. It is saved at once through a TypedTask when its coordinates are valid;
 * otherwise the Poi is left on the AutocompleteBinding singleton and the map screen is launched
 * through the dialog's locationTask launcher.
 */
package app.locate;

import app.guide.TypedTask;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.alivetravel.app.R;
import com.velbevik.view.map.locate.LocateMapActivity;

import app.poi2.Poi;

import app.messages2.ViewUtils;

import app.trip.support.TripHelper;

import app.travel.util.TravelUtils;

import app.util5.AppUtils;

import autocomplete.AutocompleteBinding;

import app.database2.TravelDataHelper;

import itinerary.model.LocationRequestOrigin;


import places.search.PlaceSearchDialog;

import app.executor2.BackgroundExecutor;

/**
 * Keeps only the dialog and the action code, so one listener per target view is created with the
 * code that view needs.
 */
public final class LocateClickListener implements View.OnClickListener {

    /**
     * 0 selects the dialog-button routing; any other value takes the default branch, which opens
     * place search.
     */
    public final int action;
    public final AddPoiDialog fragment;

    public LocateClickListener(AddPoiDialog dialog, int event) {
        this.action = event;
        this.fragment = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                AddPoiDialog addPoiDialog = fragment;
                // An id that matches none of these branches is ignored, so no work is done for
                // other views.
                if (v.getId() == R.id.deleteBtn) {
                    // Delete and locate-on-map run the same LocateTask off the main thread and
                    // differ only by its mode, 0 or 1.
                    BackgroundExecutor.execute(new LocateTask(addPoiDialog, 0));
                } else if (v.getId() == R.id.locateOnMapBtn) {
                    BackgroundExecutor.execute(new LocateTask(addPoiDialog, 1));
                } else if (v.getId() == R.id.addAPictureIVN
                        || v.getId() == R.id.addAPictureBtn) {
                    ViewUtils.pickPicture(addPoiDialog.categoryTask, addPoiDialog);
                } else if (v.getId() == R.id.backBtn) {
                    addPoiDialog.dismiss();
                } else if (v.getId() == R.id.addAPoiBtn) {
                    // The name is read once here so both the edit and the add path check the same
                    // text.
                    String name = addPoiDialog.nameField.getText().toString();
                    if (addPoiDialog.isEditMode) {
                        // Both coordinates equal to -500.0 mean no location has been set yet, so
                        // an edit is refused when that is so or when the name is blank.
                        if (AppUtils.isBlank(name) || (addPoiDialog.placeLatitude == -500.0 && addPoiDialog.placeLongitude == -500.0)) {
                            TripHelper.showMissingInfoError(R.string.Please_set_at_least_the_name_and_location_of_the_place__, addPoiDialog.getActivity());
                        } else if (AppUtils.checkStorageSpace(addPoiDialog)) {
                            // The switch state is read here on the UI thread and passed to the
                            // background task as a plain boolean.
                            boolean checked = addPoiDialog.shareSwitch.isChecked();
                            BackgroundExecutor.execute(new MultiTask(addPoiDialog, name, checked, 0));
                        }
                    } else if (AppUtils.isBlank(name)) {
                        TripHelper.showMissingInfoError(R.string.Please_set_at_least_the_name__, addPoiDialog.getActivity());
                    } else if (AppUtils.checkStorageSpace(addPoiDialog)) {
                        Poi poi = new Poi();
                        // Each new Poi gets a fresh random localId before it is stored anywhere.
                        poi.localId = AppUtils.randomUuid();
                        // Subject and category come from the dialog arguments under these keys.
                        poi.subjectId = TravelUtils.getIntCompat(addPoiDialog.getArguments(), "SUBJECT_ID_1");
                        poi.categoryId = TravelUtils.getIntCompat(addPoiDialog.getArguments(), "current_category_key");
                        poi.latitude = addPoiDialog.placeLatitude;
                        poi.longitude = addPoiDialog.placeLongitude;
                        poi.name = name;
                        poi.street = addPoiDialog.addressField.getText().toString();
                        poi.phone = addPoiDialog.phoneField.getText().toString();
                        poi.email = addPoiDialog.emailField.getText().toString();
                        poi.description = addPoiDialog.descriptionField.getText().toString();
                        // isPrivate is the inverse of the share switch, so a checked switch makes
                        // the place shared.
                        poi.isPrivate = !addPoiDialog.shareSwitch.isChecked();
                        poi.favorite2 = true;

                        // With a valid coordinate the Poi is saved right away in mode 2; otherwise
                        // it waits until a location is chosen on the map.
                        if (TravelDataHelper.isValidCoordinate(addPoiDialog.placeLatitude, addPoiDialog.placeLongitude)) {
                            BackgroundExecutor.execute(new TypedTask(addPoiDialog, poi, 2));
                        } else {
                            String address = addPoiDialog.addressField.getText().toString();
                            Uri imageUri = addPoiDialog.imageUri;
                            LocationRequestOrigin origin = LocationRequestOrigin.ADD_A_PLACE;
                            ActivityResultLauncher launcher = addPoiDialog.locationTask;

                            // Hand the pending place over to the map screen
                            if (AutocompleteBinding.instance == null) {
                                // The singleton is created on first use; later saves reuse it and
                                // overwrite its poi field.
                                AutocompleteBinding.instance = new AutocompleteBinding(2);
                            }
                            AutocompleteBinding.instance.poi = poi;

                            // The map is opened with the same -500.0 coordinates and -1, so it
                            // gets no starting position. The typed address goes in as search text,
                            // and the picture URI, if there is one, goes in as a string.
                            Bundle bundle = util.AppUtils.createMapArgs(-500.0, -500.0, -1, origin);
                            bundle.putString("MESSAGE_KEY_OF_SEARCH", address);
                            if (imageUri != null) {
                                bundle.putString("URL_PICTURE", imageUri.toString());
                            }
                            // The intent is built against the dialog's host activity and started
                            // through locationTask, so the result comes back to that launcher's
                            // callback.
                            Intent intent = new Intent(TravelUtils.getFragmentActivity(addPoiDialog), LocateMapActivity.class);
                            intent.putExtras(bundle);
                            TravelUtils.launchIntent(intent, launcher);
                        }
                    }
                }
                break;
            // Any action other than 0 ignores which view was clicked and opens the place search
            // with the name field's current text and hint.
            default:
                AddPoiDialog weatherDialog = fragment;
                PlaceSearchDialog.showDialog(4392, weatherDialog.nameField.getText().toString(), weatherDialog.nameField.getHint(), weatherDialog);
        }
    }
}
