/*
 * Shows a dialog that lists the main trip's flights and lets the user attach invitees to each one.
 * onViewCreated wires the buttons and the list, creates an empty FlightAlertAdapter, observes the
 * CursorTask's LiveData with the ChangeObserver callback and then starts loading. addPassenger
 * builds a new flight list with the invitee added and diffs it into the adapter. setEditing
 * switches the header controls and can rebind rows so they pick up the editing flag. onDestroy
 * detaches the observer and drops every view and formatter reference.
 */
package app.flight;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import app.bridge.MultiTypeDelegate;
import app.contact.CreateContactDialogFragment;
import app.datepicker.TripUtils;
import app.dialog2.CallbackDialog;
import app.dialog.DialogFragmentBase;
import app.dispatch.WebDialogBackHandler;
import app.poi2.ItemDiffCallback;
import app.travel.list.ChangeObserver;
import app.travel.list.CursorTask;
import app.trip.flight.FlightTrip;
import app.trip.flight.Invitee;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.util5.EventReporter;

import com.alivetravel.app.R;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.velbevik.view.component.police.WaitingButton;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public class FlightAlertDialog extends CallbackDialog {
    public FlightAlertAdapter adapter;
    public View backButton;
    /**
     * Loads the dialog's data. callback starts observing its LiveData in onViewCreated and is
     * removed again in onDestroy.
     */
    public final CursorTask lifecycleHelper = new CursorTask(this, 1);
    public final ChangeObserver callback = new ChangeObserver(this, 1);
    /**
     * Both formatters are created in onCreate and read by FlightAlertAdapter while rows bind. They
     * are set to null in onDestroy.
     */
    public DateTimeFormatter dateFormatter;
    public TextView editButton;
    /**
     * Read by the adapter on each bind to enable or disable a row's add-person button. Change it
     * through setEditing so that rows can be rebound.
     */
    public boolean editing;
    public StickyListHeadersRecyclerGridView recyclerView;
    public DateTimeFormatter timeFormatter;
    public WaitingButton waitingButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dateFormatter = AppUtils.getLongDatePatternFormatter(getContext());
        this.timeFormatter = AppUtils.getTimeFormatter(getContext());
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the window with no title bar (feature 1 is Window.FEATURE_NO_TITLE) and a
        // transparent background, so the inflated layout alone defines what is visible. Back or an
        // outside touch dismisses it. The feature request must come before any content is added to
        // the window.
        WebDialogBackHandler webDialogBackHandler = new WebDialogBackHandler(this, getActivity(), getTheme(), 1);
        webDialogBackHandler.setCancelable(true);
        webDialogBackHandler.getWindow().requestFeature(1);
        webDialogBackHandler.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        webDialogBackHandler.setCanceledOnTouchOutside(true);
        return webDialogBackHandler;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.flight_alert_invitation_dialog, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The observer is detached and each view and formatter reference is cleared, so the
        // destroyed dialog holds no views. The adapter's loader is released before the adapter
        // reference is dropped.
        this.lifecycleHelper.removeObserver(this.callback);
        this.waitingButton = null;
        AppUtils.resetRecyclerView(this.recyclerView);
        this.recyclerView = null;
        AppUtils.releaseLoader(this.adapter);
        this.adapter = null;
        this.dateFormatter = null;
        this.timeFormatter = null;
        this.editButton = null;
        this.backButton = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.backButton = view.findViewById(R.id.backBtn);
        this.backButton.setOnClickListener(new FlightDialogClickListener(this, 0));
        TextView textView = view.findViewById(R.id.editBtnTV);
        this.editButton = textView;
        // The edit button starts hidden (8 is View.GONE).
        textView.setVisibility(8);
        this.editButton.setOnClickListener(new FlightDialogClickListener(this, 1));
        this.recyclerView = view.findViewById(R.id.recyclerViewList);
        // The list starts empty; rows appear once the loader delivers data to callback.
        this.adapter = new FlightAlertAdapter(this, new ArrayList());
        this.recyclerView.setAdapter(this.adapter);
        TripUtils.setupRecyclerView(this.recyclerView, false, 34, getContext());
        WaitingButton waitingButton = view.findViewById(R.id.waitingValidationBtn);
        this.waitingButton = waitingButton;
        // The waiting button stays in its loading state until it is ended explicitly, instead of
        // stopping on its own.
        waitingButton.setAutoEndLoading(false);
        this.waitingButton.setWaitingTask(new MultiTypeDelegate(this, 15));
        // Puts the header into its non-editing state. Rows are not rebound, because the list is
        // still empty.
        setEditing(false, true);
        BaseTask loader = this.lifecycleHelper;
        // Observing with the view lifecycle owner stops delivery once the view is destroyed. The
        // observer is registered before load runs.
        LiveData liveData = (LiveData) loader.a_3;
        liveData.observe(getViewLifecycleOwner(), this.callback);
        loader.load();
        EventReporter.logActivityView(getContext(), "flight invitation");
    }

    /** The main trip's voyage id, whose flights the dialog lists and shares. */
    public final Integer getTrip() {
        return TripQueries.getMainVoyageId(getDatabase());
    }

    /**
     * Opens a child dialog for the flight at position i, chosen by the request code i2. Code 10
     * opens the contact-creation dialog and code 101 a full-screen DialogFragmentBase; any other
     * code does nothing. Both dialogs receive the position as their parentPosition argument.
     */
    public final void showChildDialog(int i, int i2) {
        if (i2 == 10) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // Any existing instance under the same tag is removed first, so repeated requests
            // never stack two copies.
            CallbackDialog.removeFragment(childFragmentManager, CreateContactDialogFragment.class.toString());
            CreateContactDialogFragment createContactDialogFragment = new CreateContactDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("parentPosition", i);
            createContactDialogFragment.setArguments(bundle);
            createContactDialogFragment.show(childFragmentManager, CreateContactDialogFragment.class.toString());
            return;
        }
        if (i2 == 101) {
            FragmentManager childFragmentManager2 = getChildFragmentManager();
            CallbackDialog.removeFragment(childFragmentManager2, DialogFragmentBase.class.toString());
            DialogFragmentBase dialogFragmentBase = new DialogFragmentBase();
            dialogFragmentBase.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("parentPosition", i);
            dialogFragmentBase.setArguments(bundle2);
            dialogFragmentBase.show(childFragmentManager2, DialogFragmentBase.class.toString());
        }
    }

    /**
     * Adds invitee only when the adapter exists, i is non-negative and the email is valid;
     * otherwise it returns without any change. An invitee that the list already contains, by
     * equals, is not added again.
     */
    public final void addPassenger(int i, Invitee invitee) {
        if (this.adapter == null || i <= -1 || !AppUtils.isValidEmail(invitee.email)) {
            return;
        }
        FlightAlertAdapter flightAlertAdapter = this.adapter;
        // The diff compares the adapter's current list with the list that FlightTrip.copyAll
        // returns, and the invitee is added to that new list. The new list then replaces items
        // before the updates are dispatched.
        ArrayList arrayListCopyAll = FlightTrip.copyAll(flightAlertAdapter.items);
        FlightTrip flightTrip = (FlightTrip) AppUtils.getItemOrNull(i, arrayListCopyAll);
        if (flightTrip != null && !flightTrip.invitees.contains(invitee)) {
            flightTrip.invitees.add(invitee);
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(flightAlertAdapter.items, arrayListCopyAll));
        flightAlertAdapter.items = arrayListCopyAll;
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(flightAlertAdapter));
    }

    /**
     * z turns editing on or off, and z2 set to true skips the row refresh. In editing mode the
     * edit button shows "T", the back button becomes invisible but keeps its space (4 is
     * View.INVISIBLE), and the waiting button is removed from layout.
     */
    public final void setEditing(boolean z, boolean z2) {
        if (z) {
            this.editButton.setText("T");
            this.backButton.setVisibility(4);
            this.waitingButton.setVisibility(8);
        } else {
            this.waitingButton.setVisibility(0);
            this.backButton.setVisibility(0);
            this.editButton.setText(getString(R.string.edit_icon));
        }
        this.editing = z;
        if (!z2) {
            FlightAlertAdapter flightAlertAdapter = this.adapter;
            if (flightAlertAdapter != null) {
                ArrayList arrayList = flightAlertAdapter.items;
                // Diffs the current list against itself with PersonDiffCallback and dispatches the
                // result. Rows that this callback reports as changed are rebound and read the new
                // editing flag.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PersonDiffCallback(arrayList, arrayList));
                diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(flightAlertAdapter));
            }
        }
    }
}
