/*
 * Full-screen dialog fragment that centres a map on a requested or current location and lets the
 * user set a reminder before a ship's departure. onViewCreated binds the views, then queues
 * CruiseTask modes 1 and 2 to fill the reminder time and pick a map fragment, and registers the
 * UrlEntry helper and an activity result launcher. Location requests go through a
 * LocationPermissionFlow. Its answers arrive as button callbacks and as onLocationReceived with
 * request code 731. onDestroy releases the helpers and clears the view fields.
 */
package app.cruise.ui;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.component.police.WaitingButton;

import app.bridge.SwitchedTask;
import app.datepicker.DateSetConsumer;
import app.dialog2.CallbackDialog;
import app.dialog2.LocationFragment;
import app.executor.UrlEntry;
import app.executor2.BackgroundExecutor;
import app.location2.RememberLocationDialog;
import app.locale.UserPrefs;
import app.map.base.CompletionCallback;
import app.map6.BaseMapFragment;
import app.text.TextFormatUtils;
import app.travel.util.TravelUtils;
import app.ui.callback.MultiCallback;
import app.util5.AppUtils;
import app.util5.MapUtils;
import permission.location.DialogOptions;
import permission.location.LocationPermissionFlow;
import geo.GeoPoint;

import java.time.OffsetDateTime;

public class CruiseRouteMapDialog extends LocationFragment implements DateSetConsumer, CompletionCallback {
    /**
     * Created in onViewCreated and released in onDestroy. The negative, neutral and positive
     * handlers all forward their dialog button results to it.
     */
    public UrlEntry dialogHelper;

    /**
     * Built in requestLocation and null until then; it is passed as-is to the
     * LocationPermissionFlow handlers in the button callbacks.
     */
    public LocationPermissionFlow locationRequest;

    /**
     * Launcher used by onPositiveBtnClick for the exact alarm permission under code 4450000; its
     * result resets the validate button.
     */
    public androidx.activity.result.ActivityResultLauncher requestHandle;

    public TextView reminderTimeView;

    public TextView shipDepTimeView;

    /**
     * Reminder time. CruiseTask mode 1 sets it, as does onDateSet, and the time picker click sets
     * it to now when it is still null.
     */
    public OffsetDateTime departureTime;

    public SwitchButton reminderSwitch;

    public WaitingButton validateButton;

    public View feedbackLayout;
    /**
     * Argument key for the saved reminder in epoch seconds. CruiseTask reads the same literal key,
     * so both places must change together.
     */
    private static final String KEY_TAG = "key.SAVE_TIME";

    public CruiseRouteMapDialog() {
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cruise_route_map_dialog, container, false);
    }

    @Override
    public final void onDateSet(int requestCode, int itemId, int position) {
        // itemId and position carry the picked hour and minute, applied to today's date and
        // offset. Picking a time also switches the reminder on.
        this.departureTime = OffsetDateTime.now().withHour(itemId).withMinute(position);
        String timeText = this.departureTime.format(AppUtils.getTimeFormatter(this.getContext()));
        this.reminderTimeView.setText(timeText);
        this.reminderSwitch.setChecked(true);
    }

    @Override
    public final void onComplete() {
        // Continues the location permission flow once the pending step completes, using
        // locationHelper from the LocationFragment base.
        LocationPermissionFlow.resumeFlow(this.locationHelper, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelUtils.registerChildFragmentCallback(this);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Views are nulled after super.onDestroy. Later callers such as resetValidateButton check
        // TravelUtils.isFragmentUnavailable before touching them.
        this.reminderTimeView = null;
        this.shipDepTimeView = null;
        this.reminderSwitch = null;
        this.feedbackLayout = null;
        this.validateButton = null;
        LocationPermissionFlow.releaseLaunchers(this.locationRequest);
        this.locationRequest = null;
        UrlEntry.release(this.dialogHelper);
        this.dialogHelper = null;
        TravelUtils.unregisterLauncher(this.requestHandle);
        this.requestHandle = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Tells the host that opened the dialog to reset its presenter, checking the activity
        // first and then the parent fragment. If neither implements CruiseDialogHost, nothing
        // happens.
        if (this.getActivity() instanceof CruiseDialogHost) {
            ((CruiseDialogHost) this.getActivity()).resetPresenter();
        } else if (this.getParentFragment() instanceof CruiseDialogHost) {
            ((CruiseDialogHost) this.getParentFragment()).resetPresenter();
        }
    }

    @Override
    public final void onLocationReceived(int requestCode, Location location) {
        // Answers only request code 731 from CruiseDialogCallback. The arguments' coordinates come
        // first, then the device location, and with neither of them a one-time
        // RememberLocationDialog.
        if (requestCode == 731) {
            Bundle args = this.getArguments();
            // Missing coordinates default to -500.0, which is outside the latitude and longitude
            // range, so isValid decides whether the arguments hold a usable point.
            GeoPoint desired = new GeoPoint(args.getDouble("center_latitude_key", -500.0), args.getDouble("center_longitude_key", -500.0));
            if (desired.isValid()) {
                BaseMapFragment map = (BaseMapFragment) this.getChildFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
                if (map != null) {
                    // Both branches zoom to 13; if the map fragment is not attached yet, nothing
                    // moves.
                    map.updateLocationOnMap(desired.toLocation(), 13.0f);
                }
            } else if (MapUtils.isValidLocation(location)) {
                BaseMapFragment map2 = (BaseMapFragment) this.getChildFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
                if (map2 != null) {
                    map2.updateLocationOnMap(location, 13.0f);
                }
            } else {
                BaseTask prefs = UserPrefs.getInstance(this.getContext());
                // The flag is set before the dialog is shown, so it appears at most once per
                // preference store. Any existing copy under the same tag is removed first.
                if (!prefs.getBoolean("KEY_FIRST_TIME_SHOW", false)) {
                    prefs.putBoolean("KEY_FIRST_TIME_SHOW", true);
                    FragmentManager fragmentManager = this.getFragmentManagerOrNull();
                    CallbackDialog.removeFragment(fragmentManager, RememberLocationDialog.class.getName());
                    new RememberLocationDialog().show(fragmentManager, RememberLocationDialog.class.getName());
                }
            }
        }
    }

    @Override
    public final void onNegativeBtnClick(int requestCode, String callbackResult, Object extraField) {
        super.onNegativeBtnClick(requestCode, callbackResult, extraField);
        // Every button callback forwards to both the permission flow and the UrlEntry helper; each
        // one checks the request code to see whether the result is its own.
        LocationPermissionFlow.handleResult(requestCode, this, this.locationRequest);
        UrlEntry.handleNegative(requestCode, this.dialogHelper);
        // For 59800, negative and neutral answers end the validate button's waiting state, while a
        // positive answer calls UrlEntry.retryRequest instead.
        if (requestCode == 59800) {
            this.resetValidateButton();
        }
    }

    @Override
    public final void onNeutralBtnClick(int requestCode, String callbackResult, Object extraField) {
        super.onNeutralBtnClick(requestCode, callbackResult, extraField);
        LocationPermissionFlow.handleDenied(requestCode, this, this.locationRequest);
        UrlEntry.handleNeutral(requestCode, this.dialogHelper, this);
        if (requestCode == 59800) {
            this.resetValidateButton();
        }
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String callbackResult, Object extraField) {
        super.onPositiveBtnClick(requestCode, callbackResult, extraField);
        LocationPermissionFlow.handleAnyResult(requestCode, this, this.locationRequest);
        UrlEntry.handlePositive(requestCode, this.dialogHelper, this);
        if (requestCode == 59800) {
            UrlEntry.retryRequest(requestCode, this.dialogHelper, this);
        } else if (requestCode == 4450000) {
            AppUtils.requestExactAlarmPermission(this.requestHandle, this.getContext());
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.feedbackLayout = view.findViewById(R.id.feedbackMessageCL);
        view.findViewById(R.id.backBtn).setOnClickListener(new CruiseDialogClickListener(this, 0));
        this.reminderSwitch = view.findViewById(R.id.sendReminderSB);
        this.reminderSwitch.setOnClickListener(new CruiseDialogClickListener(this, 1));
        ((TextView) view.findViewById(R.id.validateBtn)).setEnabled(true);
        this.validateButton = view.findViewById(R.id.waitingValidationBtn);
        // Registers SwitchedTask 13 as this button's waiting task; resetValidateButton later calls
        // runWaitingTask(false) on the same button.
        this.validateButton.setWaitingTask(new SwitchedTask(this, 13));
        this.shipDepTimeView = view.findViewById(R.id.shipDepTimeTv);
        this.reminderTimeView = view.findViewById(R.id.reminderTimeTV);
        this.reminderTimeView.setOnClickListener(new CruiseDialogClickListener(this, 2));
        TextView disclaimerTextView = view.findViewById(R.id.disclaimerTV);
        disclaimerTextView.setText(AppUtils.htmlToSpanned(TextFormatUtils.wrapUnderline(this.getString(R.string.Disclaimer_tow_points_)), false, null, null));
        // Queued after the views are bound, because onPostExecute in both modes writes to these views and the
        // child fragment manager. Mode 1 fills the reminder and mode 2 picks the map.
        BackgroundExecutor.runOnIo(new CruiseTask(this, 1));
        BackgroundExecutor.runOnIo(new CruiseTask(this, 2));
        // Both helpers hold this fragment as a callback and are released in onDestroy.
        this.dialogHelper = new UrlEntry(true, new MultiCallback(this, 14), new CruiseDialogResultListener(this, 1), this);
        this.requestHandle = TravelUtils.registerContractLauncher4(new CruiseDialogResultListener(this, 0), this);
    }

    /**
     * Removes any copy under the class tag, then shows a full-screen instance whose arguments
     * carry the map centre and the saved reminder time in epoch seconds. A requestTime below 1
     * leaves the reminder switched off.
     */
    public static void showForLocation(double lat, double lng, long requestTime, FragmentManager requester) {
        CallbackDialog.removeFragment(requester, CruiseRouteMapDialog.class.toString());
        CruiseRouteMapDialog dialogFrag = new CruiseRouteMapDialog();
        dialogFrag.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle args = new Bundle();
        args.putDouble("center_latitude_key", lat);
        args.putDouble("center_longitude_key", lng);
        args.putLong(KEY_TAG, requestTime);
        dialogFrag.setArguments(args);
        dialogFrag.show(requester, CruiseRouteMapDialog.class.toString());
    }

    @Override
    public final DialogOptions createLocationConfig() {
        // The location options answer with CruiseDialogCallback action 1, which requests a
        // location under code 731.
        return new CruiseDialogCallback(this, 1);
    }

    @Override
    public final void requestLocation() {
        super.requestLocation();
        // accuracy += 10 stores the raised value and passes it on, so each call raises it again.
        // The flow's fallback callback, action 0, dismisses the dialog.
        this.locationRequest = new LocationPermissionFlow(this.accuracy += 10, 2460000, false, new CruiseDialogCallback(this, 0), this);
    }

    public final void resetValidateButton() {
        // Returns quietly once the fragment is gone, since validateButton is nulled in onDestroy
        // while result listeners and button callbacks can still reach here.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        this.validateButton.runWaitingTask(false);
    }
}
