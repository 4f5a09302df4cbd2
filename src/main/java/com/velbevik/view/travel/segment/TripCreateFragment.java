/*
 * A dialog screen for creating a new trip or editing an existing one. onCreate reads the
 * "isCreate" argument. onCreateView inflates the layout. onViewCreated binds the views and sets
 * the button label and the delete visibility from that flag, then queues one of two background
 * tasks. The view fields and the activity-scoped cache are shared with the listener and task
 * objects built with this fragment. onDestroy resets the waiting button, drops the views and hands
 * the cache back with its listener, and onTripCreated closes the screen.
 */
package com.velbevik.view.travel.segment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.email.ForwardEmailView;

import app.date.picker.DatePickerViewModel;
import app.date.picker.DateRangeState;

import app.task4.TaskChangeObserver;
import app.task4.TaskRunner;

import app.ui.tripcreate.TripCreateClickListener;

import autocomplete.AutocompleteBinding;

import app.flight2.TypedDelegate;

import app.journal4.DispatchTask;

import app.executor2.BackgroundExecutor;

import app.util5.EventReporter;

import app.travel.util.TravelUtils;

import viewmodel.base.LiveDataViewModel;

import app.location5.BaseDialogFragment;

/**
 * The mode is fixed for each instance by the arguments: isCreate true means a new trip is added,
 * and false means an existing trip is edited and can be deleted.
 */
public class TripCreateFragment extends BaseDialogFragment {

    //Data
    public boolean isCreate;
    public int tripId;

    //Views
    public TextView validateButton;
    public WaitingButton waitingValidationButton;
    public WaitingButton waitingDeleteButton;
    public EditTextFrameLayout travelNameField;
    public View feedbackMessageLayout;
    public ForwardEmailView forwardEmailView;

    //caches
    public DateRangeState presenter;
    /**
     * An activity-scoped view model obtained in onViewCreated together with activityListener.
     * onDestroy passes the same pair to LiveDataViewModel.observeLive, and it is still null there
     * if onViewCreated never ran.
     */
    public DatePickerViewModel activityCache;

    // listeners
    public final TaskChangeObserver activityListener = new TaskChangeObserver(this, 12);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // GET ARGUMENTS DATA
        Bundle bundle = getArguments();
        // This is read here, before any view exists, because onViewCreated uses it to choose the
        // button label, the delete visibility and which background task to queue.
        isCreate = TravelUtils.getBooleanCompat(bundle, "isCreate");
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_create_fragment, container, false);
    }

    //ANDROID LIFECYCLE

    @Override
    public final void onDestroy() {
        super.onDestroy();
        //specify view fields nulled in onDestroy
        validateButton = null;
        // The null check covers a destroy that happens without onViewCreated having run. The
        // button state is reset while the reference is still held.
        if (waitingValidationButton != null) {
            waitingValidationButton.resetState();
        }
        this.waitingValidationButton = null;
        travelNameField = null;
        waitingDeleteButton = null;
        feedbackMessageLayout = null;
        forwardEmailView = null;

        // The listener passed here is the same instance given to getViewModel in onViewCreated, so
        // both calls refer to one observer.
        LiveDataViewModel.observeLive(activityCache, activityListener);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // GET VIEWS
        View backButton = view.findViewById(R.id.backBtn);
        validateButton = view.findViewById(R.id.validateBtn);
        waitingValidationButton = view.findViewById(R.id.waitingValidationBtn);
        travelNameField = view.findViewById(R.id.travelNameET);
        waitingDeleteButton = view.findViewById(R.id.waitingDeleteBtn);
        forwardEmailView = view.findViewById(R.id.forwardEmailFEV);
        feedbackMessageLayout = view.findViewById(R.id.feedbackMessageCL);

        // set initial views state
        backButton.setOnClickListener(new TripCreateClickListener(this, 0));
        // Add is shown for a new trip and Save for an existing one. The button starts enabled,
        // unlike the accommodation screen, which starts with it disabled.
        validateButton.setText(isCreate ? R.string.Add : R.string.Save);
        validateButton.setEnabled(true);
        waitingValidationButton.setWaitingTask(new AutocompleteBinding(this, 29));
        // Three listeners of the same class are attached and told apart only by the integer passed
        // with the fragment: 0 goes on the back button, 1 on the name field's clear button and 2
        // on the field itself.
        travelNameField.setCleanBtnOnClickListener(new TripCreateClickListener(this, 1));
        travelNameField.setOnClickListener(new TripCreateClickListener(this, 2));

        //DELETE BTN
        waitingDeleteButton.setVisibility(View.GONE);
        waitingDeleteButton.setWaitingTask(new TypedDelegate(this, 27));

        // Delete is hidden first and revealed only when editing, so in create mode it never
        // appears even though its waiting task is attached.
        if (!isCreate) {
            waitingDeleteButton.setVisibility(View.VISIBLE);
        }

        //FORWARDING EMAIL FEATURE
        View createNewLayout = view.findViewById(R.id.createNewLayout);
        // The layout is hidden here, and in create mode the layout itself is passed to the task
        // queued on the IO executor below.
        createNewLayout.setVisibility(View.GONE);// hidden by default
        // this feature is only displayed in the creation mode
        if (isCreate) {
            BackgroundExecutor.runOnIo(new DispatchTask(this, createNewLayout, 23));
        }

        // The two conditions are complementary, so exactly one of the two IO tasks is queued each
        // time the view is created.
        if (!isCreate) {
            BackgroundExecutor.runOnIo(new TaskRunner(this, 7));
        }
        // load cache
        activityCache = DatePickerViewModel.getViewModel(activityListener, getActivity());

        // Logs a screen view under the fixed name "Add travel" each time the view is created.
        EventReporter.logActivityView(getContext(), "Add travel");
    }

    /** Once the server has answered the save or the delete, the screen closes. */
    public final void onTripCreated() {
        dismissOrGoBack();
    }


}
