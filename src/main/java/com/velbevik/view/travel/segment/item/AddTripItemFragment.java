/*
 * A dialog form for adding or editing a trip item such as a venue, with its address and contact
 * fields. onCreate reads the edit flag and item type from the arguments, onViewCreated binds every
 * field and wires the click listeners, and onPlaceSelected fills venue, address, title, phone and
 * website from a chosen Place. The view references are set in onViewCreated and most are nulled in
 * onDestroy. updateValidateButton is called after each change and enables the validate button only
 * while the title is non-blank.
 */
package com.velbevik.view.travel.segment.item;

import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.velbevik.view.component.AutoCompleteGooglePlaceEditText;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

import app.date.picker.DatePickerViewModel;
import app.date.picker.DateRangeState;
import app.datepicker.DateConsumer;
import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.location5.BaseDialogFragment;
import app.travel.list.ChangeObserver;
import app.travel.util.TravelUtils;
import app.trip.dialog.AddTripItemClickListener;
import app.ui.ActionDispatcher;
import app.ui.callback.MultiCallback;
import app.util5.AppUtils;
import places.search.PlaceSelectionListener;
import viewmodel.base.LiveDataViewModel;

import java.time.OffsetDateTime;
import java.util.Locale;

public class AddTripItemFragment extends BaseDialogFragment implements DateConsumer, AdapterView.OnItemClickListener, PlaceSelectionListener {
    /**
     * Read from the is_edit_mode argument in onCreate; it chooses Save over Add as the validate
     * button's label.
     */
    public boolean editMode;
    public Geocoder geocoder;
    public TextView validateButton;
    public WaitingButton waitingValidationButton;
    public WaitingButton waitingDeleteButton;
    public EditTextFrameLayout titleEdit;
    public AutoCompleteGooglePlaceEditText addressEdit;
    public AutoCompleteGooglePlaceEditText venueEdit;
    public EditTextFrameLayout emailEdit;
    public EditTextFrameLayout phoneEditUnused;
    public EditTextFrameLayout websiteEdit;
    public EditTextFrameLayout noteEdit;
    public View feedbackMessage;
    /**
     * Obtained in onViewCreated together with placeListener, so it is still null if onDestroy runs
     * without a created view.
     */
    public DatePickerViewModel placesSession;
    public String itemType;
    public DateRangeState placesHelper;

    /**
     * One listener instance per fragment; it is passed both to the view model lookup in
     * onViewCreated and to the call in onDestroy.
     */
    public final ChangeObserver placeListener = new ChangeObserver(this, 16);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_trip_item_fragment, container, false);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        validateButton = null;
        // onDestroy can run without onViewCreated having bound this button, hence the null check.
        if (waitingValidationButton != null) {
            waitingValidationButton.resetState();
        }
        feedbackMessage = null;
        geocoder = null;
        waitingDeleteButton = null;
        itemType = null;

        titleEdit = null;
        websiteEdit = null;
        addressEdit = null;
        venueEdit = null;
        emailEdit = null;
        LiveDataViewModel.observeLive(placesSession, placeListener);
    }

    @Override
    public final boolean canSelectPosition(int requestCode) {
        // Only 4937, the code that onPlaceSelected handles, is accepted.
        return requestCode == 4937;
    }

    @Override
    public final void onPlaceSelected(int requestCode, Place place) {
        if (requestCode == 4937) {
            // A null name becomes the empty string, so the blank check and the title fallback
            // below always get a string.
            String placeName = AppUtils.stringOrDefault(place.getName(), "");
            if (!AppUtils.isBlank(placeName)) {
                venueEdit.setText(placeName);
            }
            CharSequence placeAddress = place.getAddress();
            if (!AppUtils.isEmptySequence(placeAddress)) {
                addressEdit.setText(placeAddress.toString());
            }
            LatLng latLng = place.getLatLng();
            if (latLng != null) {
                // The coordinates use the address field's default tag, while the city below uses a
                // keyed tag, so both values can sit on the same view.
                addressEdit.setTag(latLng);
            }
            // Minutes become fractional hours, e.g. 330 gives 5.5 and -210 gives -3.5, stored as a
            // Double tag on the venue field.
            Integer utcOffsetMinutes = place.getUtcOffsetMinutes();
            if (utcOffsetMinutes != null) {
                // UTC offset in hours
                venueEdit.setTag((double) utcOffsetMinutes / 60.0);
            }
            // Only an empty title is filled, so text the user typed is kept; an empty place name
            // leaves the title empty.
            if (titleEdit.isTextEmpty()) {
                titleEdit.setText(placeName);
            }
            // Always overwritten, with empty text when the place has no phone number, so a
            // previous pick's number is cleared.
            phoneEditUnused.setText(AppUtils.stringOrDefault(place.getPhoneNumber(), ""));
            Uri website = place.getWebsiteUri();
            // Unlike the phone field, a missing website leaves any earlier text in place.
            if (website != null) {
                websiteEdit.setText(website.toString());
            }
            String cityAddress = AppUtils.getCityFromPlace(place);
            if (!AppUtils.isBlank(cityAddress)) {
                addressEdit.setTag(R.string.place_city, cityAddress);
            }
            // The title may have just been filled, so the button state is recomputed.
            updateValidateButton();
        }
    }

    @Override
    public final void setDate(OffsetDateTime offsetDateTime) {
        // The date itself is not stored here; only the button state is refreshed.
        updateValidateButton();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks that arrive after TravelUtils reports the fragment unavailable are ignored, so no
        // view is touched.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }

        updateValidateButton();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        editMode = TravelUtils.getBooleanCompat(args, "is_edit_mode");
        // The item type picks the symbol shown in iconTypeTV.
        itemType = TravelUtils.getStringCompat(args, "NETWORK_3G_PING_SPEED_ID");
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.backBtn).setOnClickListener(new AddTripItemClickListener(this, 0));
        validateButton = view.findViewById(R.id.validateBtn);
        validateButton.setText(editMode ? R.string.Save : R.string.Add);
        // Starts disabled; the updateValidateButton call at the end of this method enables it once
        // the title is non-blank.
        validateButton.setEnabled(false);
        waitingValidationButton = view.findViewById(R.id.waitingValidationBtn);

        waitingValidationButton.setWaitingTask(new ActionDispatcher(this, 6));

        TextView iconTypeTV = view.findViewById(R.id.iconTypeTV);
        String transportSymbol = AppUtils.getTransportSymbol(itemType);
        iconTypeTV.setText(transportSymbol);
        titleEdit = view.findViewById(R.id.titleET);
        venueEdit = view.findViewById(R.id.venueET);
        venueEdit.setEditTextOnClickListener(new AddTripItemClickListener(this, 1));
        addressEdit = view.findViewById(R.id.addressET);
        addressEdit.setEditTextOnClickListener(new AddTripItemClickListener(this, 2));
        phoneEditUnused = view.findViewById(R.id.phoneET);
        websiteEdit = view.findViewById(R.id.websiteET);
        emailEdit = view.findViewById(R.id.emailET);
        noteEdit = view.findViewById(R.id.noteET);
        feedbackMessage = view.findViewById(R.id.feedbackMessageCL);
        waitingDeleteButton = view.findViewById(R.id.waitingDeleteBtn);
        // Hidden in both add and edit mode, though its waiting task is still attached.
        waitingDeleteButton.setVisibility(View.GONE);
        waitingDeleteButton.setWaitingTask(new MultiCallback(this, 9));

        FragmentActivity activity = getActivity();
        geocoder = new Geocoder(activity, Locale.getDefault());
        // Must come after titleEdit is bound, because updateValidateButton reads its text.
        updateValidateButton();

        placesSession = DatePickerViewModel.getViewModel(placeListener, getActivity());
        BackgroundExecutor.runOnIo(new TaskDispatcher(this, 12));
    }


    /**
     * Returns without acting when validateButton is null, which is the case before onViewCreated
     * and after onDestroy. Otherwise it enables the button only for a non-blank title, e.g. "   "
     * keeps it disabled.
     */
    public final void updateValidateButton() {
        if (validateButton == null) {
            return;
        }
        boolean enabled = !AppUtils.isBlank(titleEdit.getText().toString());
        validateButton.setEnabled(enabled);
    }
}
