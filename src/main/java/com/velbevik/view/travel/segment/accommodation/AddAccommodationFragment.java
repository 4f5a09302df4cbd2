/*
 * A dialog screen for adding or editing an accommodation stop. onCreate sets edit mode when the
 * "ID_POI_KEY" argument is positive. onViewCreated binds the form, wires the click listeners and
 * both waiting buttons, and subscribes two observers to activity-scoped view models. Place results
 * arrive through onPlaceSelected, which writes the address, phone, name, coordinates and city into
 * the fields and their tags. Date ranges and list taps also lead to updateValidateButton, which
 * decides whether the validate button and the extra-info group are available, using view fields
 * that onDestroy later nulls. setFieldsEnabled is a static helper that locks or unlocks the whole
 * form.
 */
package com.velbevik.view.travel.segment.accommodation;

import android.content.Context;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.daterange.DateRangeViewModel;
import app.daterange.DateRangeViewModelFactory;

import com.alivetravel.app.R;
import com.google.android.libraries.places.api.model.Place;
import com.velbevik.view.component.AutoCompleteGooglePlaceEditText;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

import java.time.OffsetDateTime;

import app.datepicker.RangeConsumer;

import app.date.picker.DatePickerViewModel;
import app.date.picker.DateRangeState;

import places.search.PlaceSelectionListener;

import viewmodel.base.LiveDataViewModel;

import app.content.wrapper.TypedHolder;

import app.map.MapActionHandler;

import app.ui.accommodation.AddAccommodationClickListener;
import app.ui.accommodation.AddAccommodationObserver;

import app.util5.AppUtils;
import app.util5.EventReporter;

import app.travel.util.TravelUtils;

import app.location5.BaseDialogFragment;

/**
 * The class implements three callback interfaces, and each routes back to updateValidateButton:
 * setRange always, onItemClick unless the fragment is unavailable, and onPlaceSelected only for
 * request code 1437.
 */
public class AddAccommodationFragment extends BaseDialogFragment implements RangeConsumer, AdapterView.OnItemClickListener,
        PlaceSelectionListener {

    // VIEWS
    public TextView validateButton;

    //LISTENERS
    public final AddAccommodationObserver placeClickListener = new AddAccommodationObserver(this, 0);
    /**
     * Two observers of the same class are told apart by 0 and 1. placeClickListener observes the
     * DateRangeViewModel live data, and cacheListener is registered with the DatePickerViewModel
     * cache. onDestroy passes each back with its own source.
     */
    public final AddAccommodationObserver cacheListener = new AddAccommodationObserver(this, 1);

    //DATA
    public boolean isEditMode;

    //VIEWS
    public WaitingButton waitingValidationButton;
    public WaitingButton waitingDeleteButton;
    public View feedbackMessageLayout;
    public AutoCompleteGooglePlaceEditText depCityField;
    public View additionalInfoGroup;
    public EditTextFrameLayout addressField;
    public EditTextFrameLayout phoneField;
    public EditTextFrameLayout reservationField;
    public EditTextFrameLayout typeOfRoomField;
    public EditTextFrameLayout commentField;
    /**
     * This is kept only so that onDestroy can hand it, together with placeClickListener, to
     * LiveDataViewModel.observeBase.
     */
    public DateRangeViewModelFactory accommodationSearcher;
    //caches
    public DateRangeState placePresenter;
    public DatePickerViewModel activityCache;
    public Geocoder geocoder;

    // enables or disables all editable fields of the fragment
    public static void setFieldsEnabled(AddAccommodationFragment fragment, boolean enabled) {
        // The flag is written to the activity-scoped DatePickerViewModel first, so it is set even
        // when the view fields below are already null.
        TravelUtils.getViewModel(DatePickerViewModel.class, fragment.getActivity()).setFlag(enabled);
        EditTextFrameLayout reservation = fragment.reservationField;
        // Each field is checked on its own because onDestroy nulls them, so this helper can be
        // called at any point in the lifecycle and skips the views that are gone.
        if (reservation != null) {
            reservation.setEnabled(enabled);
        }
        EditTextFrameLayout address = fragment.addressField;
        if (address != null) {
            address.setEnabled(enabled);
        }
        EditTextFrameLayout phone = fragment.phoneField;
        if (phone != null) {
            phone.setEnabled(enabled);
        }
        EditTextFrameLayout reservationAgain = fragment.reservationField;
        if (reservationAgain != null) {
            reservationAgain.setEnabled(enabled);
        }
        EditTextFrameLayout typeOfRoom = fragment.typeOfRoomField;
        if (typeOfRoom != null) {
            typeOfRoom.setEnabled(enabled);
        }
        EditTextFrameLayout comment = fragment.commentField;
        if (comment != null) {
            comment.setEnabled(enabled);
        }
        AutoCompleteGooglePlaceEditText depCity = fragment.depCityField;
        if (depCity != null) {
            depCity.setEnabled(enabled);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_accommodation_fragment, container, false);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A positive id means an existing accommodation is being edited, and zero or a negative
        // value means a new one is added.
        isEditMode = TravelUtils.getIntCompat(bundle, "ID_POI_KEY") > 0;
        TravelUtils.registerChildFragmentCallback(this);

    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //GET VIEWS
        View backButton = view.findViewById(R.id.backBtn);
        validateButton = view.findViewById(R.id.validateBtn);
        waitingValidationButton = view.findViewById(R.id.waitingValidationBtn);
        additionalInfoGroup = view.findViewById(R.id.additionalAccoInfoGroup);
        addressField = view.findViewById(R.id.addressETM);
        phoneField = view.findViewById(R.id.phoneETM);
        reservationField = view.findViewById(R.id.reservationETM);
        typeOfRoomField = view.findViewById(R.id.typeOfRoomETM);
        commentField = view.findViewById(R.id.commentETM);
        depCityField = view.findViewById(R.id.depCityET);
        feedbackMessageLayout = view.findViewById(R.id.feedbackMessageCL);

        // SET INITIAL VIEW DATA
        depCityField.setEditTextOnClickListener(new AddAccommodationClickListener(this, 1));
        backButton.setOnClickListener(new AddAccommodationClickListener(this, 0));
        // Listener 0 goes on the back button, 1 on the city text and 2 on the city clear button,
        // all of the same class.
        depCityField.setCleanBtnOnClickListener(new AddAccommodationClickListener(this, 2));
        // Save is shown in edit mode and Add otherwise, which is the same choice as the trip
        // screen but keyed on isEditMode.
        validateButton.setText(isEditMode ? R.string.Save : R.string.Add);
        // The button starts disabled, and the call to updateValidateButton below recomputes it at
        // once, so with an empty city it stays disabled.
        validateButton.setEnabled(false);
        waitingValidationButton.setWaitingTask(new TypedHolder(this, 5));
        //DELETE BTN
        waitingDeleteButton = view.findViewById(R.id.waitingDeleteBtn);
        // The delete button starts hidden, and its waiting task is attached even while it is
        // hidden.
        waitingDeleteButton.setVisibility(View.GONE);
        waitingDeleteButton.setWaitingTask(new MapActionHandler(this, 4));


        // This call must come after every findViewById above, because updateValidateButton
        // dereferences depCityField, additionalInfoGroup and validateButton without null checks.
        updateValidateButton();

        // load cache
        activityCache = DatePickerViewModel.getViewModel(cacheListener, getActivity());
        FragmentActivity activity = getActivity();
        // The activity is the lifecycle owner of this observation, so it is tied to the activity
        // rather than to this fragment's view. onDestroy passes the same searcher and observer to
        // observeBase.
        DateRangeViewModelFactory searcher = TravelUtils.getViewModel(DateRangeViewModelFactory.class, activity);
        ((DateRangeViewModel) searcher.getLiveData(true)).observe(activity, placeClickListener);
        accommodationSearcher = searcher;

        EventReporter.logActivityView(getContext(), "Search accommodation");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        //specify view fields nulled in onDestroy
        validateButton = null;
        if (waitingValidationButton != null) {
            // The null check covers a destroy that happens before onViewCreated set the button.
            waitingValidationButton.resetState();
        }
        feedbackMessageLayout = null;
        addressField = null;
        phoneField = null;
        reservationField = null;
        typeOfRoomField = null;
        commentField = null;
        geocoder = null;
        additionalInfoGroup = null;
        waitingDeleteButton = null;
        depCityField = null;


        // Each view model goes back with the listener it was given in onViewCreated.
        // placePresenter is cleared afterwards, so updateValidateButton treats the date condition
        // as met until it is set again.
        LiveDataViewModel.observeLive(activityCache, cacheListener);
        LiveDataViewModel.observeBase(accommodationSearcher, placeClickListener);
        placePresenter = null;
    }


    /**
     * Clears focus from whichever child holds it, then moves focus to feedbackMessageLayout and
     * asks the input method manager to hide the soft keyboard for that view's window. Each step is
     * skipped when its view or the activity is missing.
     */
    public final void hideKeyboard() {

        if (getView() != null) {
            View focusView = getView().findFocus();
            if (focusView != null) {
                focusView.clearFocus();
            }
        }

        if (feedbackMessageLayout != null) {
            feedbackMessageLayout.requestFocus();
            feedbackMessageLayout.requestFocusFromTouch();
            View focusTarget = feedbackMessageLayout;
            Context activity = getActivity();
            if (focusTarget != null) {
                InputMethodManager manager;
                if (activity == null) {
                    manager = null;
                } else {
                    manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                if (manager != null) {
                    manager.hideSoftInputFromWindow(focusTarget.getWindowToken(), 0);
                }
            }
        }

    }

    @Override
    public final void setRange(@NonNull OffsetDateTime from, @Nullable OffsetDateTime to) {
        // Only the button is re-evaluated; neither date is stored by this method.
        updateValidateButton();
    }

    @Override
    public final boolean canSelectPosition(int i) {
        // Every list position is accepted as selectable.
        return true;
    }


    /**
     * Three conditions must all hold: the city text is not blank, depCityField has a plain tag
     * (the LatLng set in onPlaceSelected), and placePresenter is null or has a startTime. For
     * example, a city typed by hand without picking a place leaves the tag null, so the button
     * stays disabled.
     */
    public final void updateValidateButton() {
        boolean isValid = !AppUtils.isBlank(depCityField.getText().toString())
                && depCityField.getTag() != null
                && (placePresenter == null || placePresenter.startTime != null);
        // INVISIBLE rather than GONE keeps the group's space in the layout, so the form does not
        // shift as validity toggles.
        additionalInfoGroup.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
        validateButton.setEnabled(isValid);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns before any view field is touched when the fragment can no longer be used.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        updateValidateButton();

    }

    @Override
    public final void onPlaceSelected(int requestCode, Place place) {

        // Only request code 1437 is handled, and a place arriving with any other code changes
        // nothing.
        if (requestCode == 1437) {
            CharSequence address = place.getAddress();
            // Address and phone are written only when present, so a value already in the field
            // stays when the new place has none.
            if (!AppUtils.isEmptySequence(address)) {
                addressField.setText(address.toString());
            }

            Integer offsetAsMinute = place.getUtcOffsetMinutes();
            if (offsetAsMinute != null) {

                // The UTC offset in minutes is stored on the address field as hours in a double:
                // 330 gives 5.5 and -240 gives -4.0. With no offset the previous tag is kept.
                addressField.setTag(offsetAsMinute.intValue() / 60.0);
            }
            CharSequence phone = place.getPhoneNumber();
            if (!AppUtils.isEmptySequence(phone)) {
                phoneField.setText(phone.toString());
            }
            depCityField.setText(place.getName());
            // The name and the LatLng are always overwritten, and this LatLng tag is what
            // updateValidateButton checks.
            depCityField.setTag(place.getLatLng());
            String city = AppUtils.getCityFromPlace(place);
            if (!AppUtils.isBlank(city)) {
                // The city goes in a keyed tag under R.string.place_city, separate from the plain
                // LatLng tag, and it is only set when not blank.
                depCityField.setTag(R.string.place_city, city);
            }
            updateValidateButton();
        }
    }

}
