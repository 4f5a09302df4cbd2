/*
 * Hosts the "my trip" panel with a genius row, a manual add-place row and a load-trip action.
 * onViewCreated binds the rows, dispatches a TaskDispatcher on the background executor and
 * registers the two ItineraryObserver instances with the picture and date-picker view models
 * fetched for the host activity. onDestroy passes the same view models and observers back to
 * LiveDataViewModel and drops the view references. Loading a trip needs a logged-in session:
 * without one, a login dialog is shown with request code 54, and onLoginSelected checks the
 * session again before opening ItineraryLoadActivity. setupButtonCallbacks creates the result
 * launcher that onDestroy unregisters.
 */
package com.velbevik.view.itinerary;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.load.ItineraryLoadActivity;

import app.date.picker.DateRangeState;
import app.date.picker.DatePickerViewModel;

import app.guide.action.NavigationHelper;

import app.dialog2.IndexChangeListener;
import app.dialog2.UpgradePopupFragment;

import app.poi2.Trip;

import app.itinerary.callbacks.ItineraryObserver;

import app.login2.LoginSelectionCallback;
import app.login2.LoginSelectionDialog;

import viewmodel.base.LiveDataViewModel;

import app.picture.viewmodel.PictureViewModel;

import app.util5.AppSettings;
import app.util5.SessionStore;

import app.travel.util.TravelUtils;

import app.itinerary.dialogs.BackgroundTask;

import app.helpers.TaskDispatcher;

import app.executor2.BackgroundExecutor;

import app.task2.MultiTask;

import app.location5.BaseDialogFragment;

import androidx.activity.result.ActivityResultLauncher;

public class MyItineraryFragment extends BaseDialogFragment implements View.OnClickListener, IndexChangeListener, LoginSelectionCallback {
    @Override
    public final void onIndexChanged(int index, int tripId) {
    }

    public Trip presenter;
    public View geniusView;
    public View manualAddView;
    public ActivityResultLauncher subscription;
    public PictureViewModel tracker;
    public DatePickerViewModel monitor;
    public DateRangeState adapter;

    /**
     * Registered with the picture view model in onViewCreated, passed to
     * LiveDataViewModel.observeBase in onDestroy and then set to null.
     */
    public ItineraryObserver pictureObserver = new ItineraryObserver(this, 0);
    /**
     * Final, so unlike pictureObserver it is not cleared in onDestroy; it is handed to the
     * date-picker view model and later to LiveDataViewModel.observeLive.
     */
    public final ItineraryObserver dateObserver = new ItineraryObserver(this, 1);

    @Override
    public final void onClick(View clickedView) {
        int id = clickedView.getId();
        if (id == R.id.geniusLL) {
            // Both rows post a MultiTask built with this fragment to the render executor; the two
            // rows differ only in the first code.
            BackgroundExecutor.runOnRender(new MultiTask(2350010, 6, this));
        } else if (id == R.id.manuallyAddPlaceLL) {
            BackgroundExecutor.runOnRender(new MultiTask(2350011, 6, this));
        } else if (id == R.id.loadTripBtn) {
            // When showIfPreview reports true, the click ends here and nothing is launched.
            if (UpgradePopupFragment.showIfPreview(this)) {
                return;
            }
            if (SessionStore.isLoggedIn(getContext())) {
                FragmentActivity activity = getActivity();
                // The launch is skipped when TravelUtils reports the host activity unavailable.
                if (!TravelUtils.isActivityUnavailable(activity)) {
                    NavigationHelper.startActivityOfClass(activity, ItineraryLoadActivity.class, false);
                }
            } else {
                // Request code 54 comes back through onLoginSelected.
                LoginSelectionDialog.showDialog(54, 54, getChildFragmentManager());
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        return inflater.inflate(R.layout.my_itinerary_fragment, parent, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter = null;
        geniusView = null;
        manualAddView = null;
        TravelUtils.unregisterLauncher(subscription);
        subscription = null;
        LiveDataViewModel.observeBase(tracker, pictureObserver);
        tracker = null;
        pictureObserver = null;
        LiveDataViewModel.observeLive(monitor, dateObserver);
        adapter = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // TaskDispatcher gets this fragment and its root view, and is dispatched on the executor's
        // worker pool together with its UI handler.
        TaskDispatcher task = new TaskDispatcher(this, view, false, 13);
        BackgroundExecutor executor = BackgroundExecutor.getInstance();
        Handler mainHandler = executor.uiHandler;
        BackgroundExecutor.dispatch(false, false, executor.workerPool, mainHandler, task);
        TextView titleTextView = view.findViewById(R.id.otherGuideTV);
        // The title view is optional in the layout; without it the title is skipped.
        if (titleTextView != null) {
            titleTextView.setText(R.string.My_trip);
        }
        View tripLayout = view.findViewById(R.id.loadTripBtn);
        // 8 is View.GONE, so the load-trip button starts hidden.
        tripLayout.setVisibility(8);
        View geniusLayout = view.findViewById(R.id.geniusLL);
        this.geniusView = geniusLayout;
        // The genius row gets a click listener only when AppSettings enables it; otherwise it is
        // removed from the layout with View.GONE.
        if (AppSettings.getInstance(getContext()).hasGenius) {
            geniusView.setOnClickListener(this);
        } else {
            geniusView.setVisibility(8);
        }
        View manualAddLayout = view.findViewById(R.id.manuallyAddPlaceLL);
        manualAddView = manualAddLayout;
        manualAddLayout.setOnClickListener(this);
        // The returned view models are kept so that onDestroy can pass them back together with
        // their observers.
        tracker = PictureViewModel.observePictures(pictureObserver, getActivity());
        monitor = DatePickerViewModel.getViewModel(dateObserver, getActivity());
    }

    @Override
    public final void setupButtonCallbacks() {
        super.setupButtonCallbacks();
        // The launcher is kept in subscription so that onDestroy can unregister it.
        subscription = TravelUtils.registerContractLauncher(new BackgroundTask(this, 11), this);
    }

    @Override
    public final void onLoginSelected(int index, int tripId) {
        // Only the request code 54 used in onClick is acted on, and the session is checked again
        // because the dialog can close without a login.
        if (index == 54 && SessionStore.isLoggedIn(getContext())) {
            FragmentActivity activity = getActivity();
            if (!TravelUtils.isActivityUnavailable(activity)) {
                NavigationHelper.startActivityOfClass(activity, ItineraryLoadActivity.class, false);
            }
        }
    }
}
