/*
 * Full-screen dialog that shows a map centred on a given point, or on the device's location, and
 * lets the user set a reminder date and time. showDialog replaces any instance already shown under
 * the same tag and passes the centre and the saved reminder time as arguments. onViewCreated wires
 * the views, sets the starting reminder, adds the GPS waiting child fragment and creates the two
 * requesters. The date and time callbacks merge into selectedDateTime and switch the reminder on.
 * Dialog button events go to the permission flow and the GPS requester, and onDestroy releases the
 * views and launchers.
 */
package app.itinerary.dialogs;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.map.gps.WaitingGPSFragmentOnly;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.ui.callback.MultiCallback;
import app.cruise.ui.CruiseDialogHost;
import app.datepicker.DateConsumer;
import app.datepicker.DateSetConsumer;
import app.dialog2.CallbackDialog;
import app.dialog2.LocationFragment;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import geo.GeoPoint;
import app.executor.UrlEntry;
import app.map.base.CompletionCallback;
import app.map6.BaseMapFragment;
import permission.location.DialogOptions;
import permission.location.LocationPermissionFlow;
import androidx.activity.result.ActivityResultLauncher;
import app.bridge.SwitchedTask;
import time.TimeUtils;
import util.AppUtils;
import util.MapUtils;

import java.time.OffsetDateTime;

public class LocateTravelerDialogFragment extends LocationFragment
        implements DateSetConsumer, DateConsumer, CompletionCallback {

    /**
     * Created in onViewCreated and released and nulled in onDestroy, as is mapRequester below.
     */
    public UrlEntry gpsRequester;
    public ActivityResultLauncher mapRequester;

    /**
     * The date part and the time part are edited separately by setDate and onDateSet; each
     * callback keeps the part the other one set.
     */
    public OffsetDateTime selectedDateTime;
    public TextView reminderTimeView;
    public TextView reminderDateView;
    public SwitchButton sendReminderSwitch;
    public View feedbackMessageView;
    public WaitingButton waitingValidationButton;
    /**
     * Created in requestLocation and released in onDestroy.
     */
    public LocationPermissionFlow reminderRequest;

    public static void showDialog(double centerLat, double centerLon,
                                  long currentReminderTime,
                                  FragmentManager fragmentManager) {
        // Removing the earlier instance first means that showing through this method leaves at
        // most one fragment under the class-name tag.
        CallbackDialog.removeFragment(fragmentManager, LocateTravelerDialogFragment.class.toString());
        LocateTravelerDialogFragment fragment = new LocateTravelerDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle args = new Bundle();
        args.putDouble("center_latitude_key", centerLat);
        args.putDouble("center_longitude_key", centerLon);
        args.putLong("key.SAVE_TIME_T_TIME", currentReminderTime);
        fragment.setArguments(args);
        fragment.show(fragmentManager, LocateTravelerDialogFragment.class.toString());
    }

    @Override
    public final void setDate(OffsetDateTime dateTime) {
        // When a value already exists, only the date changes. For example, an existing 14:30 on
        // the 3rd and a picked date of the 10th gives 14:30 on the 10th. Picking a date also turns
        // the reminder switch on.
        if (selectedDateTime == null) {
            selectedDateTime = dateTime;
        } else {
            selectedDateTime = dateTime.withHour(selectedDateTime.getHour())
                    .withMinute(selectedDateTime.getMinute());
        }
        updateDateTimeLabels(selectedDateTime);
        sendReminderSwitch.setChecked(true);
    }

    @Override
    public final void onDateSet(int requestCode, int hour, int minute) {
        // With no earlier value, today is used. Only the hour and minute are replaced, so seconds
        // and smaller units stay from the earlier value.
        if (selectedDateTime == null) {
            selectedDateTime = OffsetDateTime.now();
        }
        selectedDateTime = selectedDateTime.withHour(hour).withMinute(minute);
        updateDateTimeLabels(selectedDateTime);
        sendReminderSwitch.setChecked(true);
    }

    @Override
    public final void onComplete() {
        LocationPermissionFlow.resumeFlow(this.locationHelper, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.locate_traveler_on_map_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.reminderTimeView = null;
        this.reminderDateView = null;
        this.sendReminderSwitch = null;
        this.feedbackMessageView = null;
        this.waitingValidationButton = null;
        LocationPermissionFlow.releaseLaunchers(this.reminderRequest);
        this.reminderRequest = null;
        UrlEntry.release(this.gpsRequester);
        this.gpsRequester = null;
        TravelUtils.unregisterLauncher(this.mapRequester);
        this.mapRequester = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The activity is checked first, then the parent fragment; at most one host has its
        // presenter reset.
        if (getActivity() instanceof CruiseDialogHost) {
            ((TripEntryActivity) ((CruiseDialogHost) getActivity())).resetPresenter();
        } else if (getParentFragment() instanceof CruiseDialogHost) {
            ((CruiseDialogHost) getParentFragment()).resetPresenter();
        }
    }

    @Override
    public final void onLocationReceived(int requestCode, Location location) {
        // Only request code 731 is acted on; other location results are ignored.
        if (requestCode != 731) {
            return;
        }

        Bundle args = getArguments();
        // A missing centre defaults to -500, which lies outside any latitude or longitude range.
        GeoPoint center = new GeoPoint(
                args.getDouble("center_latitude_key", -500.0),
                args.getDouble("center_longitude_key", -500.0));

        // A valid centre from the arguments takes priority over the received device location.
        // Either one is shown at zoom 13, and only if the child map fragment exists under
        // CURRENT_FRAGMENT_MAP.
        if (center.isValid()) {
            BaseMapFragment fragment = (BaseMapFragment) getChildFragmentManager()
                    .findFragmentByTag("CURRENT_FRAGMENT_MAP");
            if (fragment != null) {
                fragment.updateLocationOnMap(center.toLocation(), 13.0F);
            }
            return;
        }

        if (MapUtils.isValidLocation(location)) {
            BaseMapFragment fragment = (BaseMapFragment) getChildFragmentManager()
                    .findFragmentByTag("CURRENT_FRAGMENT_MAP");
            if (fragment != null) {
                fragment.updateLocationOnMap(location, 13.0F);
            }
        }
    }

    @Override
    public final void onNegativeBtnClick(int btnId, String tag, Object extra) {
        super.onNegativeBtnClick(btnId, tag, extra);
        // Every button event is passed, with its id, to both the permission flow and the GPS
        // requester.
        LocationPermissionFlow.handleResult(btnId, this, this.reminderRequest);
        UrlEntry.handleNegative(btnId, this.gpsRequester);
        // On negative or neutral, id 59800 also stops the waiting button; on positive the same id
        // retries the GPS request instead.
        if (btnId == 59800) {
            resetWaitingButton();
        }
    }

    @Override
    public final void onNeutralBtnClick(int btnId, String tag, Object extra) {
        super.onNeutralBtnClick(btnId, tag, extra);
        LocationPermissionFlow.handleDenied(btnId, this, this.reminderRequest);
        UrlEntry.handleNeutral(btnId, this.gpsRequester, this);
        if (btnId == 59800) {
            resetWaitingButton();
        }
    }

    @Override
    public final void onPositiveBtnClick(int btnId, String tag, Object extra) {
        super.onPositiveBtnClick(btnId, tag, extra);
        LocationPermissionFlow.handleAnyResult(btnId, this, this.reminderRequest);
        UrlEntry.handlePositive(btnId, this.gpsRequester, this);
        if (btnId == 59800) {
            UrlEntry.retryRequest(btnId, this.gpsRequester, this);
        } else if (btnId == 4450000) {
            AppUtils.requestExactAlarmPermission(this.mapRequester, getContext());
        }
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        this.feedbackMessageView = rootView.findViewById(R.id.feedbackMessageCL);

        // The integer given to each DialogButtonListener tells apart the views that share that
        // listener class.
        rootView.findViewById(R.id.backBtn).setOnClickListener(new DialogButtonListener(this, 0));
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An existing GPS waiting fragment, such as one restored after recreation, is found by tag
        // and shown rather than added again, which avoids a duplicate in the container.
        Fragment f = fragmentManager.findFragmentByTag(WaitingGPSFragmentOnly.class.toString());
        if (f == null) {
            f = new WaitingGPSFragmentOnly();
        }
        if (!f.isAdded()) {
            transaction.add(R.id.gps_fragment_container, f, WaitingGPSFragmentOnly.class.toString());
        } else {
            transaction.show(f);
        }
        transaction.commit();

        this.sendReminderSwitch = rootView.findViewById(R.id.sendReminderSB);
        this.sendReminderSwitch.setOnClickListener(new DialogButtonListener(this, 1));

        TextView validateBtn = rootView.findViewById(R.id.validateBtn);
        validateBtn.setEnabled(true);

        this.waitingValidationButton = rootView.findViewById(R.id.waitingValidationBtn);
        this.waitingValidationButton.setWaitingTask(new SwitchedTask(this, 16));

        this.reminderDateView = rootView.findViewById(R.id.reminderDateTV);
        this.reminderDateView.setOnClickListener(new DialogButtonListener(this, 2));

        this.reminderTimeView = rootView.findViewById(R.id.reminderTimeTV);
        this.reminderTimeView.setOnClickListener(new DialogButtonListener(this, 3));

        // A positive saved time restores that reminder with the switch on. Otherwise the default
        // is one hour from now with the switch off; for example, opening at 09:15 shows 10:15.
        long reminderTime = TravelUtils.getLongCompat(getArguments(), "key.SAVE_TIME_T_TIME");
        if (reminderTime > 0) {
            this.sendReminderSwitch.setChecked(true);
            this.selectedDateTime = TimeUtils.toOffsetDateTime2(reminderTime, null);
        } else {
            this.sendReminderSwitch.setChecked(false);
            this.selectedDateTime = OffsetDateTime.now().plusHours(1);
        }
        updateDateTimeLabels(this.selectedDateTime);

        BackgroundExecutor.runOnIo(new MapFragmentSwitcher(this, 1));
        this.gpsRequester = new UrlEntry(true, new MultiCallback(this, 29),
                new DialogResultListener(this, 0), this);
        this.mapRequester = TravelUtils.registerLauncher(new DialogResultListener(this, 1), this);
    }

    @Override
    public final DialogOptions createLocationConfig() {
        return new DialogDismissAction(this, 1);
    }

    @Override
    public final void requestLocation() {
        super.requestLocation();
        // The accuracy field itself grows by 10 on each call, and the new value is passed on. For
        // example, 50 becomes 60 and the flow receives 60; a second call would pass 70.
        int minAccuracy = this.accuracy += 10;
        this.reminderRequest = new LocationPermissionFlow(minAccuracy, 2460000,
                false, new DialogDismissAction(this, 0), this);
    }

    public final void resetWaitingButton() {
        // Skips the call when TravelUtils reports the fragment unavailable;
        // waitingValidationButton is null after onDestroy.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        this.waitingValidationButton.runWaitingTask(false);
    }

    /**
     * Needs reminderTimeView and reminderDateView to be set, so it can run only between
     * onViewCreated and onDestroy. The formatters are taken from the context, so the labels follow
     * its settings.
     */
    public final void updateDateTimeLabels(OffsetDateTime dateTime) {
        reminderTimeView.setText(dateTime.format(AppUtils.getTimeFormatter(getContext())));
        reminderDateView.setText(dateTime.format(AppUtils.getMediumDateFormatter(getContext())));
    }
}
