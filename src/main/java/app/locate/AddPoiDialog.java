/*
 * Full-screen form for adding or editing a place of interest, with name autocomplete, contact
 * fields, a sharing switch and a picture. showDialog packs the ids into the arguments and sets
 * edit mode on the shared MediaBundle, which onCreate reads back, so the flag must be set before
 * the dialog is created. onViewCreated binds the form, switches between add and edit behaviour and
 * registers the photo, location and category launchers, which onDestroy releases along with the
 * view references. openPoiAfterSave hands the saved id on and closes.
 */
package app.locate;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import autocomplete.AutocompleteBinding;
import app.dialog2.ButtonClickListener;
import app.dialog2.CallbackDialog;
import androidx.exifinterface.media.ExifInterface;
import places.search.PlaceSelectionListener;
import app.locale.MapDataTask;
import app.media.bundle.MediaBundle;
import app.messages2.ViewUtils;
import app.executor2.BackgroundExecutor;
import app.poi2.PictureRecord;
import app.poi2.Poi;
import androidx.activity.result.ActivityResultLauncher;
import app.state.ItemState;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.viewmodel.SelectionController;

import com.alivetravel.app.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.velbevik.view.component.AutoCompleteGooglePlaceEditText;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.guide.GuideActivity;

import io.grpc.okhttp.internal.f_2;

import java.time.OffsetDateTime;
import java.util.UUID;

public class AddPoiDialog extends CallbackDialog implements ButtonClickListener, PlaceSelectionListener {

    public EditTextFrameLayout phoneField;
    public EditTextFrameLayout addressField;
    public EditTextFrameLayout emailField;
    public EditTextFrameLayout descriptionField;
    public ImageView pictureView;
    public View addPictureButton;
    public AutoCompleteGooglePlaceEditText nameField;
    /**
     * hasChanged starts false; isEditMode is taken from MediaBundle in onCreate, not from the
     * arguments.
     */
    public boolean isEditMode, hasChanged = false;

    public Poi presenter;
    public SwitchButton shareSwitch;
    public f_2 photoUploader;
    public Uri imageUri;

    public ActivityResultLauncher locationTask, categoryTask;

    /**
     * Start at -500, outside any valid latitude or longitude, until a selected place supplies a
     * LatLng.
     */
    public double placeLatitude = -500, placeLongitude = -500;
    public int defaultTitleId = -3;
    /**
     * Shared by the back, save, picture and locate buttons; the name field gets its own listener
     * tagged 1.
     */
    public LocateClickListener clickListener = new LocateClickListener(this, 0);

    public AddPoiDialog() {

    }

    /**
     * Calls removeFragment with the same tag that show() uses before adding the new dialog. Edit
     * mode is poiId > 0: poiId 0 opens the add form, poiId 12 the edit form.
     */
    public static void showDialog(int poiId, int categoryId, int tripId, boolean hasAccommodation, int titleId, FragmentManager fManager) {
        //show the dialog
        removeFragment(fManager, AddPoiDialog.class.toString());
        AddPoiDialog addPoiDialog = new AddPoiDialog();
        addPoiDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle bundle = new Bundle();
        bundle.putInt("current_category_key", categoryId);
        bundle.putInt("SUBJECT_ID_1", tripId);
        bundle.putInt("ID_POI_KEY", poiId);
        bundle.putInt("TITLE_ID", titleId);
        bundle.putBoolean("set_has_acco", hasAccommodation);

        MediaBundle.getInstance().editMode = poiId > 0;
        addPoiDialog.setArguments(bundle);
        addPoiDialog.show(fManager, AddPoiDialog.class.toString());
    }

    /**
     * Option 0 opens the category picker and option 1 goes to photoUploader's picture path; other
     * ids do nothing.
     */
    @Override
    public void onButtonClick(int optionId) {
        if (optionId == 0) {
            ViewUtils.launch(categoryTask);

        } else if (optionId == 1) {
            f_2.takePicture(photoUploader, this);
        }
    }

    @Override
    public void onPlaceSelected(int requestCode, Place place) {
        // Only request code 4392 is handled. The name is always copied, but coordinates and the
        // name field's tag only when the place has a LatLng, so a place without one keeps the
        // previous coordinates.
        if (requestCode == 4392) {
            nameField.setText(place.getName());
            LatLng latLng = place.getLatLng();
            if (latLng != null) {
                placeLatitude = latLng.latitude;
                placeLongitude = latLng.longitude;
                nameField.setTag(latLng);
            }

            addressField.setText(AppUtils.stringOrDefault(place.getAddress(), ""));
            phoneField.setText(AppUtils.stringOrDefault(place.getPhoneNumber(), ""));
        }
    }

    @Override
    public boolean canSelectPosition(int position) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaBundle mediaBundle = MediaBundle.getInstance();
        isEditMode = mediaBundle.editMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_a_poi_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the shared binding is created on first use
        if (AutocompleteBinding.instance == null) {
            AutocompleteBinding.instance = new AutocompleteBinding(2);
        }
        // Dropping the listener stops the shared binding from calling back into this destroyed
        // dialog; the check above makes sure there is an instance to clear.
        AutocompleteBinding.instance.listener = null;
        nameField = null;
        phoneField = null;
        emailField = null;
        addressField = null;
        descriptionField = null;
        pictureView = null;
        addPictureButton = null;
        clickListener = null;
        shareSwitch = null;

        f_2.releaseLaunchers(photoUploader);
        photoUploader = null;
        TravelUtils.unregisterLauncher(locationTask);
        locationTask = null;
        TravelUtils.unregisterLauncher(categoryTask);
        categoryTask = null;
    }

    @Override
    public void onPositiveBtnClick(int requestCode, String extra, Object data) {
        f_2.handlePositiveClick(requestCode, photoUploader, this);
    }

    /**
     * Returns a PictureRecord for one picked image, or null when the image cannot be copied into
     * local storage, so callers must check for null. Location comes from EXIF, with updateLocation
     * as fallback when the record is not valid; the timestamp comes from the EXIF date, then the
     * media date.
     */
    public static PictureRecord createPhotoItem(Uri uri, String poiId, int index, Context context) {
        PictureRecord photoItem = new PictureRecord();
        final ExifInterface locationInfo = TravelUtils.readExifFromUri(context, uri);
        photoItem.applyLocation(locationInfo);
        //if there is no location info in the picture
        if (!photoItem.isValid()) {
            photoItem.updateLocation();
        }

        final OffsetDateTime taken = TravelUtils.parseExifDateTime(locationInfo);
        if (taken != null) {
            photoItem.timestamp = taken;
        }

        if (photoItem.timestamp == null) {
            // Reached only without an EXIF date; now() is the default argument passed to
            // getMediaDate.
            final OffsetDateTime mediaDate = AppUtils.getMediaDate(uri, OffsetDateTime.now(), context);
            if (mediaDate != null) {
                photoItem.timestamp = mediaDate;
            }
        }

        //copy the picture into a local file, give up if that fails
        final String filename = "local_" + UUID.randomUUID().toString() + ".jpg";
        // The random UUID keeps each copy's name distinct, e.g. local_<uuid>.jpg; POI id, file
        // name and position are set only after the copy succeeds.
        if (!TripQueries.copyUriToFile(filename, uri, context)) {
            return null;
        }

        photoItem.poiLocalId = poiId;
        photoItem.imageFileName = filename;
        photoItem.position = index;
        return photoItem;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An exception while binding views opens GuideActivity if it is not already running
        // instead of crashing, and skips the launcher registration at the end of the block.
        try {
            view.findViewById(R.id.backBtn).setOnClickListener(clickListener);
            View delBtn = view.findViewById(R.id.deleteBtn);
            // The delete button starts hidden in both modes; in edit mode it is handed to
            // MapDataTask, which runs on the IO executor.
            delBtn.setVisibility(View.GONE);
            TextView addSaveTv = view.findViewById(R.id.addAPoiBtn);
            addSaveTv.setText(R.string.Save);

            shareSwitch = view.findViewById(R.id.shareWithOtherTravellersSBtn);

            pictureView = view.findViewById(R.id.addAPictureIVN);
            addPictureButton = view.findViewById(R.id.addAPictureBtn);
            nameField = view.findViewById(R.id.nameETAC);
            nameField.setEditTextOnClickListener(new LocateClickListener(this, 1));
            pictureView.setOnClickListener(clickListener);
            addPictureButton.setOnClickListener(clickListener);

            View locateBtn = view.findViewById(R.id.locateOnMapBtn);
            locateBtn.setVisibility(View.GONE);

            addressField = view.findViewById(R.id.addressETM);
            phoneField = view.findViewById(R.id.phoneETM);
            emailField = view.findViewById(R.id.emailETM);
            descriptionField = view.findViewById(R.id.descriptionETM);

            addSaveTv.setOnClickListener(clickListener);

            if (isEditMode) {
                addSaveTv.setText(R.string.Done);
                locateBtn.setVisibility(View.VISIBLE);
                locateBtn.setOnClickListener(clickListener);

                BackgroundExecutor.runOnIo(new MapDataTask(this, delBtn, 6));
            } else {
                // Add mode: the share switch starts on when TITLE_ID is -1 or the Public_Place
                // string id, and off for any other title.
                int titleId = TravelUtils.getIntCompat(getArguments(), "TITLE_ID");
                if (titleId == -1 || titleId == R.string.Public_Place) {
                    shareSwitch.setChecked(Boolean.TRUE);
                } else {
                    shareSwitch.setChecked(Boolean.FALSE);
                }
            }

            // Each LocateResultListener tag routes one launcher's results: 0 for the photo
            // uploader, 1 for location, 2 for category.
            photoUploader = new f_2(new LocateResultListener(this, 0), this);
            locationTask = TravelUtils.registerLocationLauncher(new LocateResultListener(this, 1), this);
            categoryTask = TravelUtils.registerCategoryLauncher(new LocateResultListener(this, 2), this);

        } catch (Exception e) {
            GuideActivity.launchIfNotRunning(getActivity());
        }

        // Outside the try, so the view is logged even when binding failed.
        EventReporter.logActivityView(getContext(), "Create POI");
    }

    /**
     * Edit mode selects the existing POI directly; add mode posts a new ItemState to the
     * SelectionController view model obtained for the activity, so its observers get the new id.
     * The dialog closes in both cases.
     */
    public void openPoiAfterSave(int poiId) {
        if (isEditMode) {
            SelectionController.selectPosition(poiId, getActivity());
        } else {
            TravelUtils.getViewModel(SelectionController.class, getActivity()).setValue(new ItemState(poiId));
        }
        dismiss();
    }
}
