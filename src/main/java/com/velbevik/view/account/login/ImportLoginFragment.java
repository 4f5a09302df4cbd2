/*
 * Login screen variant that imports a trip from a traveler's first name, last name and booking
 * reference. onViewCreated wires the three fields into a PoiActionListener kept as formState,
 * routes the keyboard action on the booking-reference field to the waiting button, gives the
 * button its task, and prefills the name fields from the stored session traveler. retryOnNetwork
 * checks connectivity and only when connected hands a task to BackgroundExecutor.runOnRender.
 * onDestroy clears the form's field references and the button so released views are not retained.
 */
package com.velbevik.view.account.login;

import app.guide.TaskDispatcher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.guide3.Retryable;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

import app.bridge.PoiActionListener;

import editor.EditorActionHandler;

import app.ui.ActionDispatcher;

import app.poi2.Traveler;

import app.login.AbstractLoginFragment;

import app.travel.util.TravelUtils;

import app.trip.support.TripHelper;

import app.util5.SessionStore;
import util.AppUtils;

import app.executor2.BackgroundExecutor;

public class ImportLoginFragment extends AbstractLoginFragment implements Retryable {
    public WaitingButton loginBookingButton;
    public PoiActionListener formState;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelUtils.getIntCompat(getArguments(), "MODE_KEY");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.guide_login_booking_row, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // formState is only assigned in onViewCreated, so this relies on the view having been
        // created before the fragment is destroyed.
        formState.firstNameField = null;
        formState.lastNameField = null;
        formState.bookingRefField = null;
        loginBookingButton = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginBookingButton = view.findViewById(R.id.waitingLoginBookingBtn);
        loginBookingButton.setText(R.string.Import_a_trip);

        PoiActionListener form = new PoiActionListener(27);
        form.firstNameField = (EditTextFrameLayout) view.findViewById(R.id.firstNameET);
        form.lastNameField = (EditTextFrameLayout) view.findViewById(R.id.lastNameET);
        EditTextFrameLayout bookingRefField = view.findViewById(R.id.bookingRefBookingIdET);
        form.bookingRefField = bookingRefField;
        // Input type 1 is InputType.TYPE_CLASS_TEXT, a plain text keyboard for the booking
        // reference.
        bookingRefField.setInputType(1);
        // The editor action handler holds the button, so it is only attached when the button was
        // found in the layout.
        if (loginBookingButton != null) {
            ((EditTextFrameLayout) form.bookingRefField).setOnEditorActionListener(new EditorActionHandler(loginBookingButton, 1));
        }
        // Published only after all three fields are set, so the prefill below and onDestroy see a
        // complete form.
        formState = form;

        loginBookingButton.setWaitingTask(new ActionDispatcher(this, 3));

        // Prefill the name fields from the current traveler
        Context context = getContext();
        // Missing first or last names become empty strings through stringOrDefault, so setText
        // never receives null.
        Traveler traveler = SessionStore.getInstance(context).loadUserData(context);
        ((EditTextFrameLayout) formState.firstNameField).setText(AppUtils.stringOrDefault(traveler.firstName, ""));
        ((EditTextFrameLayout) formState.lastNameField).setText(AppUtils.stringOrDefault(traveler.lastName, ""));
    }

    @Override
    public final void setInputsEnabled(boolean enable) {

    }

    @Override
    public final String getUsername() {
        return null;
    }

    @Override
    public final void retryOnNetwork() {
        // When offline, the helper gets the no-internet message and this fragment; a false return
        // ends the retry here without queuing any work.
        if (!TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
            return;
        }
        BackgroundExecutor.runOnRender(new TaskDispatcher(this, 9));
    }
}
