/*
 * A form for adding or editing a car, train, bus or other transport segment. onCreate derives the
 * edit flag and item type from the arguments. onViewCreated binds the fields and adjusts hints and
 * visibility by item type. onPlaceSelected writes the departure or drop-off address from a chosen
 * Place, with coordinates, UTC offset, name and city stored as view tags. updateSubmitState reads
 * those tags, the name text, an optional start time and the same-as-pick-up switch to decide
 * whether the validate button is enabled. setFieldsEnabled locks or unlocks the place inputs and
 * sets a flag on the activity's DatePickerViewModel.
 */
package com.velbevik.view.travel.segment.transport;

import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.android.libraries.places.api.model.Place;
import com.velbevik.view.component.AutoCompleteGooglePlaceEditText;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.component.police.WaitingButton;

import app.date.picker.DatePickerViewModel;
import app.date.picker.DateRangeState;
import app.datepicker.DateConsumer;
import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.location5.BaseDialogFragment;
import transport.TransportClickListener;
import editor.EditorActionListener;
import widget.CheckChangeListener;
import app.travel.list.ChangeObserver;
import app.travel.util.TravelUtils;
import app.ui.ActionDispatcher;
import app.ui.callback.MultiCallback;
import app.util5.AppUtils;
import places.search.PlaceSelectionListener;
import viewmodel.base.LiveDataViewModel;

import java.time.OffsetDateTime;
import java.util.Locale;

public class AddTransportFragment extends BaseDialogFragment implements DateConsumer, AdapterView.OnItemClickListener, PlaceSelectionListener {
    public EditTextFrameLayout confirmationEdit;
    public AutoCompleteGooglePlaceEditText departureEdit;
    public AutoCompleteGooglePlaceEditText dropOffEdit;
    public EditTextFrameLayout transportNumberEdit;
    public EditTextFrameLayout nameEdit;
    public EditTextFrameLayout noteEdit;
    public EditTextFrameLayout carTypeEdit;
    public EditTextFrameLayout seatEdit;
    public EditTextFrameLayout classEdit;
    public TextView validateButton;
    public WaitingButton waitingValidationButton;
    /**
     * True when the ID_POI_KEY argument is positive; it chooses Save over Add as the validate
     * button's label.
     */
    public boolean editMode;
    public View feedbackMessage;
    public Geocoder geocoder;
    public WaitingButton waitingDeleteButton;
    /**
     * Bound only when the item type is Car or Private car, and updateSubmitState reads it only for
     * those types.
     */
    public SwitchButton sameAsPickedUpSwitch;
    public DatePickerViewModel placesSession;
    public String itemType;
    /**
     * When non-null, submission also needs its startTime; when null the start time is not checked.
     */
    public DateRangeState placesHelper;

    /**
     * One listener instance per fragment, used both for the view model lookup and in onDestroy.
     */
    public final ChangeObserver placeListener = new ChangeObserver(this, 19);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_a_car_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        validateButton = null;
        // onDestroy can run without onViewCreated having bound this button, hence the null check.
        if (waitingValidationButton != null) {
            waitingValidationButton.resetState();
            waitingValidationButton = null;
        }
        feedbackMessage = null;
        departureEdit = null;
        confirmationEdit = null;
        geocoder = null;
        waitingDeleteButton = null;

        nameEdit = null;
        transportNumberEdit = null;
        sameAsPickedUpSwitch = null;
        itemType = null;
        LiveDataViewModel.observeLive(placesSession, placeListener);
    }

    @Override
    public final boolean canSelectPosition(int requestCode) {
        // Every request code is refused here, although onPlaceSelected still handles 4437 and 4537
        // when it is called.
        return false;
    }

    @Override
    public final void onPlaceSelected(int requestCode, Place place) {
        // Departure address picked
        if (requestCode == 4437) {
            CharSequence address = place.getAddress();
            if (!AppUtils.isEmptySequence(address)) {
                departureEdit.appendText(address.toString());
            }
            Integer utcOffsetMinutes = place.getUtcOffsetMinutes();
            if (utcOffsetMinutes != null) {
                // The departure offset goes on the field's default tag in hours, e.g. 60 minutes
                // gives 1.0, while the arrival branch below uses a keyed tag.
                departureEdit.setTag((double) utcOffsetMinutes / 60.0);
            }
            // The departure coordinates are stored on nameEdit's default tag, which
            // updateSubmitState requires to be non-null. A place without a LatLng therefore clears
            // the tag and blocks submission.
            nameEdit.setTag(place.getLatLng());
            String name = place.getName();
            if (!AppUtils.isBlank(name)) {
                nameEdit.setTag(R.string.place_name, name);
            }

            String cityAddress = AppUtils.getCityFromPlace(place);
            if (!AppUtils.isBlank(cityAddress)) {
                nameEdit.setTag(R.string.place_city, cityAddress);
            }

            updateSubmitState();
        // Arrival address picked
        } else if (requestCode == 4537) {
            CharSequence address = place.getAddress();
            if (!AppUtils.isEmptySequence(address)) {
                dropOffEdit.appendText(address.toString());
            }
            Integer utcOffsetMinutes = place.getUtcOffsetMinutes();
            if (utcOffsetMinutes != null) {
                // The arrival offset uses the utc_offset key because the default tag of
                // dropOffEdit holds the coordinates that are set below.
                dropOffEdit.setTag(R.string.utc_offset, (double) utcOffsetMinutes / 60.0);
            }
            String placeName = place.getName();
            if (!AppUtils.isBlank(placeName)) {
                dropOffEdit.setTag(R.string.place_name, placeName);
            }
            String cityAddress = AppUtils.getCityFromPlace(place);
            if (!AppUtils.isBlank(cityAddress)) {
                dropOffEdit.setTag(R.string.place_city, cityAddress);
            }
            // The default tag is what updateSubmitState checks on the arrival side; a null LatLng
            // clears it.
            dropOffEdit.setTag(place.getLatLng());
            updateSubmitState();
        }
    }

    @Override
    public final void setDate(OffsetDateTime offsetDateTime) {
        // The date itself is not stored here; only the submit state is recomputed.
        updateSubmitState();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks that arrive after TravelUtils reports the fragment unavailable are ignored.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        updateSubmitState();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        editMode = TravelUtils.getIntCompat(args, "ID_POI_KEY") > 0;
        // The item type string drives every hint and visibility choice in onViewCreated as well as
        // the checks in updateSubmitState; matching ignores case.
        itemType = TravelUtils.getStringCompat(args, "NETWORK_3G_PING_SPEED_ID");
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.backBtn).setOnClickListener(new TransportClickListener(this, 0));
        validateButton = view.findViewById(R.id.validateBtn);
        validateButton.setText(editMode ? R.string.Save : R.string.Add);
        // Starts disabled until the updateSubmitState call at the end of this method evaluates the
        // fields.
        validateButton.setEnabled(false);
        waitingValidationButton = view.findViewById(R.id.waitingValidationBtn);
        waitingValidationButton.setWaitingTask(new MultiCallback(this, 23));
        departureEdit = view.findViewById(R.id.addressDepETM);

        confirmationEdit = view.findViewById(R.id.confirmationNumberETM);
        noteEdit = view.findViewById(R.id.noteET);
        carTypeEdit = view.findViewById(R.id.type_of_car_etm);
        // Shown only for Train and Bus by the branch below.
        View train_layout = view.findViewById(R.id.train_layout);
        nameEdit = view.findViewById(R.id.nameETM);
        nameEdit.setCleanBtnOnClickListener(new TransportClickListener(this, 1));
        nameEdit.setErrorEnabled(false);
        nameEdit.setOnEditorActionListener(new EditorActionListener(this, 3));
        transportNumberEdit = view.findViewById(R.id.transportNumberETM);
        dropOffEdit = view.findViewById(R.id.carRentalArrTV);
        dropOffEdit.setEditTextOnClickListener(new TransportClickListener(this, 2));
        departureEdit.setEditTextOnClickListener(new TransportClickListener(this, 3));
        seatEdit = view.findViewById(R.id.seat_number_ETM);
        classEdit = view.findViewById(R.id.class_number_ETM);
        feedbackMessage = view.findViewById(R.id.feedbackMessageCL);
        dropOffEdit.setCleanBtnOnClickListener(new TransportClickListener(this, 4));
        departureEdit.setCleanBtnOnClickListener(new TransportClickListener(this, 5));

        TextView iconTypeTV = view.findViewById(R.id.iconTypeTV);
        iconTypeTV.setText(AppUtils.getTransportSymbol(itemType));

        // Only Car and Train get custom name and address hints; other types keep the hints from
        // the layout.
        if ("Car".equalsIgnoreCase(itemType)) {
            nameEdit.setHint(getString(R.string.Car_rental_company));
            departureEdit.setHint(getString(R.string.Pick_up_address));
            dropOffEdit.setHint(getString(R.string.Drop_off_address));
        } else if ("Train".equalsIgnoreCase(itemType)) {
            nameEdit.setHint(getString(R.string.Railway_company));
            departureEdit.setHint(getString(R.string.Departure_station));
            dropOffEdit.setHint(getString(R.string.Arrival_station));
        }
        // The transport number and its icon are shown only for Train and Bus and are hidden for
        // every other type.
        if ("Train".equalsIgnoreCase(itemType) ||
                "Bus".equalsIgnoreCase(itemType)) {
            transportNumberEdit.setHint(getString(R.string.Transport__));
        } else {
            transportNumberEdit.setVisibility(View.GONE);
            view.findViewById(R.id.iconTransportNumberIV).setVisibility(View.GONE);
        }
        // Train, Bus and Car get the Confirmation hint; any other type, e.g. Private car, gets
        // Reservation.
        View arrivalContainer = view.findViewById(R.id.arrivalContainerLL);
        if ("Train".equalsIgnoreCase(itemType) ||
                "Bus".equalsIgnoreCase(itemType)) {
            confirmationEdit.setHint(getString(R.string.Confirmation__));
            train_layout.setVisibility(View.VISIBLE);
        } else {
            if ("Car".equalsIgnoreCase(itemType)) {
                train_layout.setVisibility(View.GONE);
                confirmationEdit.setHint(getString(R.string.Confirmation__));
            } else {
                train_layout.setVisibility(View.GONE);
                confirmationEdit.setHint(getString(R.string.Reservation__));
            }
        }
        // For Car and Private car the arrival block starts hidden, and the switch listener built
        // with arrivalContainer and code 1 is attached to the switch.
        if ("Car".equalsIgnoreCase(itemType) || "Private car".equalsIgnoreCase(itemType)) {
            carTypeEdit.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.departureTitleTV)).setText(R.string.Pick_up);
            ((TextView) view.findViewById(R.id.arrivalTitleTV)).setText(R.string.Drop_off);

            arrivalContainer.setVisibility(View.GONE);
            sameAsPickedUpSwitch = view.findViewById(R.id.sameAsPickedUpSB);
            sameAsPickedUpSwitch.setOnCheckedChangeListener(new CheckChangeListener(arrivalContainer, 1));
            View container_sameAsPickedUp = view.findViewById(R.id.sameAsPickUpLL);
            container_sameAsPickedUp.setOnClickListener(new TransportClickListener(this, 6));
        } else {
            // Other types always show the arrival block and hide the same-as-pick-up row, so
            // sameAsPickedUpSwitch stays null.
            carTypeEdit.setVisibility(View.GONE);
            view.findViewById(R.id.sameAsPickUpLL).setVisibility(View.GONE);
            arrivalContainer.setVisibility(View.VISIBLE);
        }

        waitingDeleteButton = view.findViewById(R.id.waitingDeleteBtn);
        // Hidden in both add and edit mode, though its waiting task is still attached.
        waitingDeleteButton.setVisibility(View.GONE);
        waitingDeleteButton.setWaitingTask(new ActionDispatcher(this, 20));

        FragmentActivity activity = getActivity();
        geocoder = new Geocoder(activity, Locale.getDefault());
        // Must run after nameEdit, dropOffEdit and validateButton are bound, because
        // updateSubmitState reads all three.
        updateSubmitState();

        placesSession = DatePickerViewModel.getViewModel(placeListener, getActivity());
        BackgroundExecutor.runOnIo(new TaskDispatcher(this, 21));
    }


    /**
     * Submission needs non-blank name text and a non-null nameEdit tag. When placesHelper is set
     * it also needs a start time, and the drop-off must be valid or covered by the switch.
     */
    public final void updateSubmitState() {
        boolean valid = (!AppUtils.isBlank(nameEdit.getText().toString())) && nameEdit.getTag() != null;
        // The start time is checked only if the name check passed, so an earlier false is never
        // turned back to true.
        if (valid && placesHelper != null) {
            valid = placesHelper.startTime != null;
        }

        // For cars the drop-off may be the same as the pick-up place
        if ("Car".equalsIgnoreCase(itemType) || "Private car".equalsIgnoreCase(itemType)) {
            // Because && binds tighter than ||, this reads valid &= (drop-off text non-blank and
            // tagged) or switch checked. E.g. with valid true, a blank drop-off and a checked
            // switch, valid stays true; if valid is already false it stays false.
            valid &= (!AppUtils.isBlank(dropOffEdit.getText().toString())) && dropOffEdit.getTag() != null || sameAsPickedUpSwitch.isChecked();
        } else {
            valid &= (!AppUtils.isBlank(dropOffEdit.getText().toString())) && dropOffEdit.getTag() != null;
        }
        validateButton.setEnabled(valid);
    }

    /**
     * Sets the flag on the activity-scoped DatePickerViewModel, then enables or disables the four
     * inputs. Each one is null-checked because none is bound before onViewCreated, and onDestroy
     * nulls the departure, confirmation and name fields.
     */
    public static void setFieldsEnabled(AddTransportFragment transportFragment, boolean enabled) {
        TravelUtils.getActivityViewModel(DatePickerViewModel.class, transportFragment.getActivity()).setFlag(enabled);
        if (transportFragment.confirmationEdit != null) {
            transportFragment.confirmationEdit.setEnabled(enabled);
        }
        if (transportFragment.departureEdit != null) {
            transportFragment.departureEdit.setEnabled(enabled);
        }
        if (transportFragment.dropOffEdit != null) {
            transportFragment.dropOffEdit.setEnabled(enabled);
        }
        if (transportFragment.nameEdit != null) {
            transportFragment.nameEdit.setEnabled(enabled);
        }
    }

    /** The key of the trip a new transport goes to: the main trip's id. */
    public final String getTripKey() {
        // Converts the first voyage id found through getDatabase() to a string with
        // String.valueOf.
        return String.valueOf(app.trip.TripQueries.getFirstVoyageId(getDatabase()));
    }
}
