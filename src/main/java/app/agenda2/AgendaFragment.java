/*
 * Shows a full-screen list of calendar entries for the time window passed in its arguments,
 * loading rows through a CalendarListLoader view model and a multi-type adapter. The list loads
 * only once READ_CALENDAR is held. onViewCreated either refreshes at once or shows an alert with
 * request code 4480000, whose buttons arrive in onPositiveBtnClick and onNegativeBtnClick. A
 * positive answer launches the permission request, and AgendaPermissionListener handles its
 * result, which can raise a second alert (4490000) that opens the app settings. Tapping a row
 * opens an AgendaEventListFragment for that row's id and the same window, and onDestroy releases
 * the launchers and the activity observer.
 */
package app.agenda2;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import androidx.activity.result.ActivityResultLauncher;

import app.dialog2.BaseListFragment;
import app.dialog2.CallbackDialog;
import app.dialog2.MessageDialog;

import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;

import app.recycler.MultiTypeAdapter;
import app.diffitem.ListItem;
import app.calendar.CalendarListLoader;
import app.agenda.AgendaEventListFragment;
import app.agenda.ActionClickListener;
import app.route2.SwitchingObserver;

import app.travel.util.TravelUtils;

import util.AppUtils;

import launcher.ActivityLauncher;

import java.util.ArrayList;

public class AgendaFragment extends BaseListFragment<ListItem, ArrayList<ListItem>, CalendarListLoader, MultiTypeAdapter> {
    /**
     * End of the time window, read from "dtend" in onCreate and passed on to each event dialog;
     * stays 0 when the fragment has no arguments.
     */
    public long endTime;
    /**
     * Launcher for the READ_CALENDAR request, registered in onViewCreated and used by
     * onPositiveBtnClick; unregistered and cleared in onDestroy.
     */
    public ActivityResultLauncher permissionCallback;
    /**
     * Handle from ActivityLauncher.attach in onViewCreated, kept so onDestroy can detach it.
     */
    public ActivityLauncher disposer;
    /**
     * Launcher for the app settings screen, registered in onViewCreated and used for the 4490000
     * alert; unregistered and cleared in onDestroy.
     */
    public ActivityResultLauncher settingsCallback;
    /**
     * Start of the time window, read from "dtstart" in onCreate; 0 when there are no arguments.
     */
    public long startTime;

    @Override
    public final MultiTypeAdapter createAdapter(ItemCallback itemCallback) {
        return new MultiTypeAdapter(itemCallback, 6);
    }

    @Override
    public final void accept(Object obj) {
        // Receives the tapped row; the cast assumes each row delivered here is a ListItem.
        ListItem item = (ListItem) obj;
        int id = item.id;
        long start = this.startTime;
        long end = endTime;

        FragmentManager fm = getChildFragmentManager();
        // An earlier event dialog under the same tag is removed first, so repeated taps don't
        // stack several dialogs.
        CallbackDialog.removeFragment(fm, AgendaEventListFragment.class.toString());
        AgendaEventListFragment agendaEventListFragment = new AgendaEventListFragment();
        // Style 0 is DialogFragment.STYLE_NORMAL, and the theme makes the dialog fill the screen.
        agendaEventListFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle bundle = new Bundle();
        bundle.putInt("_id", id);
        bundle.putLong("dtstart", start);
        bundle.putLong("dtend", end);
        agendaEventListFragment.setArguments(bundle);
        agendaEventListFragment.show(fm, AgendaEventListFragment.class.toString());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        // Without arguments both bounds keep their default of 0.
        if (arguments != null) {
            this.startTime = arguments.getLong("dtstart");
            this.endTime = arguments.getLong("dtend");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each reference is nulled right after release, so the destroyed fragment stops holding
        // the launchers and the observer.
        ActivityLauncher.detach(this.disposer);
        this.disposer = null;
        TravelUtils.unregisterLauncher(this.permissionCallback);
        this.permissionCallback = null;
        TravelUtils.unregisterLauncher(this.settingsCallback);
        this.settingsCallback = null;
    }

    @Override
    public final void onNegativeBtnClick(int i, String str, Object obj) {
        // Cancel on the access alert closes this whole dialog, since the list can't load without
        // calendar access. Other request codes are ignored.
        if (i == 4480000) {
            dismiss();
        }
    }

    @Override
    public final void onPositiveBtnClick(int i, String str, Object obj) {
        // OK on the access alert asks for READ_CALENDAR. Code 4490000 is the follow-up alert
        // raised by AgendaPermissionListener after a denial, and its positive button opens the app
        // settings.
        if (i == 4480000) {
            ActivityResultLauncher permissionLauncher = this.permissionCallback;
            TravelUtils.launchWithArgs(new String[]{"android.permission.READ_CALENDAR"}, permissionLauncher);
        } else if (i == 4490000) {
            AppUtils.openAppSettings(this.settingsCallback, this);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        View.OnClickListener listener = new ActionClickListener(this, 9);
        view.findViewById(R.id.backBtn).setOnClickListener(listener);
        // Observer attached to the host activity; the returned handle is kept for onDestroy.
        this.disposer = ActivityLauncher.attach(new SwitchingObserver(this, 17), getActivity());

        Context ctx = getContext();
        // With the permission already held the list loads at once. Otherwise the access alert is
        // shown, and it is skipped without notice if no context or fragment manager is available.
        if (AppUtils.hasPermission(ctx, "android.permission.READ_CALENDAR")) {
            refreshData();
        } else {
            Context c = TravelUtils.getContextOf(this);
            if (c != null) {
                FragmentManager fm = TravelUtils.getFragmentManagerOf(this);
                if (fm != null) {
                    MessageDialog.showAlertWithData(4480000, c.getString(R.string.Access_Required), c.getString(R.string.Cancel), c.getString(R.string.OK), c.getString(R.string.Access_to_your_calendar_will_be_used_to_add_events_to_your_itinerary__), null, fm);
                }
            }
        }
        // The alert's button callbacks read these fields, so they must be set before a user can
        // answer the alert. Variant 0 receives the permission result, and variant 1 receives the
        // return from settings.
        this.permissionCallback = TravelUtils.registerPermissionsLauncher(new AgendaPermissionListener(this, 0), this);
        this.settingsCallback = TravelUtils.registerContractLauncher4(new AgendaPermissionListener(this, 1), this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.agenda_list_dialog;
    }

    @Override
    public final Class getViewModelClass() {
        return CalendarListLoader.class;
    }
}
