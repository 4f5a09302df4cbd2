/*
 * Receives the two activity results of AgendaFragment's calendar access flow, chosen by variant.
 * Variant 0 takes the permission request result: if AppUtils.allTrue accepts the result map, the
 * list loads. Otherwise it shows a second alert with request code 4490000, whose Settings button
 * AgendaFragment sends to the app settings screen. Any other variant handles the return from
 * settings, re-checking READ_CALENDAR and either loading the list or dismissing the dialog.
 */
package app.agenda2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.dialog2.MessageDialog;

import androidx.activity.result.ActivityResultCallback;

import app.travel.util.TravelUtils;

import util.AppUtils;

import java.util.Map;

public final class AgendaPermissionListener implements ActivityResultCallback {
    // 0 handles the permission request result, any other value the settings screen result
    public final int variant;
    public final AgendaFragment agendaDialog;

    public AgendaPermissionListener(AgendaFragment dialog, int variant) {
        this.variant = variant;
        this.agendaDialog = dialog;
    }

    @Override
    public final void onActivityResult(Object obj) {
        FragmentManager fm;
        switch (this.variant) {
            case 0: {
                Map map = (Map) obj;
                AgendaFragment af = this.agendaDialog;
                // The result is cast to a Map and AppUtils.allTrue decides whether the grant
                // succeeded.
                if (AppUtils.allTrue(map)) {
                    af.refreshData();
                    return;
                }
                Context context2 = TravelUtils.getContextOf(af);
                // Without a context or fragment manager the denial passes with no alert.
                if (context2 == null || (fm = TravelUtils.getFragmentManagerOf(af)) == null) return;
                // The message joins the formatted activation text and the explanation with a blank
                // line between them.
                MessageDialog.showAlertWithData(4490000, context2.getString(R.string.Action_Required), context2.getString(R.string.Cancel), context2.getString(R.string.Settings), (((StringHelper.concatThree(context2.getString(R.string.Please_activate__Calendar__for_STRING_in_your_device_permissions__, context2.getString(R.string.app_icon_name)), "\n\n", context2.getString(R.string.The_app_has_not_been_granted_access_to_your_calendar___Please_select_the__Settings__button_to_grant_access___))))), null, fm);
                break;
            }
            default: {
                AgendaFragment af2 = this.agendaDialog;
                // The settings result itself is not read; the permission is checked directly
                // instead.
                Context ctx = af2.getContext();
                if (AppUtils.hasPermission(ctx, "android.permission.READ_CALENDAR")) {
                    af2.refreshData();
                    return;
                } else {
                    // Still no access, so the agenda dialog closes rather than staying empty.
                    af2.dismiss();
                    return;
                }
            }
        }
    }
}
