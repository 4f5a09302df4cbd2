/*
 * Routes clicks on the general settings screen to one of five behaviours, chosen by the action
 * number fixed at construction: a hidden tap counter that can file a problem report, the location
 * permission dialog, the background location switch, the currency picker and the language picker.
 * Each branch reads, and sometimes writes, state held on the shared fragment, such as its
 * dialogRequestCode counter, binding, currency and locale. The fragment must therefore have its
 * view and those fields set before a click arrives.
 */
package settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.settings.app.GeneralSettingsFragment;

import app.currencypicker.CurrencyPickerDialog;
import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import app.guide.action.GuideActionTask;
import app.language.MorePanelPickerDialog;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.database2.TravelDataHelper;
import app.poi2.Currency2;
import app.travel.util.TravelUtils;
import app.util5.EventReporter;

import java.util.Locale;

public final class GeneralSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final GeneralSettingsFragment fragment;

    public GeneralSettingsClickListener(GeneralSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                GeneralSettingsFragment generalSettingsFragment = this.fragment;
                // dialogRequestCode doubles as a tap counter. Starting from 0, taps one to eight
                // raise it to 8, and the ninth tap takes the else branch, which resets it to 0 and
                // tries to file a report.
                int count = generalSettingsFragment.dialogRequestCode;
                if (count < 8) {
                    int nextCount = count + 1;
                    generalSettingsFragment.dialogRequestCode = nextCount;
                } else {
                    generalSettingsFragment.dialogRequestCode = 0;
                    // The saved report count allows a report while it is 0 to 3, so at most four
                    // are filed. After that the counter is parked at -500, which takes 508 more
                    // taps to climb back to 8 before this check runs again.
                    int errorRequest = UserPrefs.getInstance(generalSettingsFragment.getContext()).getInt(0, "userErrorRequest");
                    if (errorRequest > 3) {
                        generalSettingsFragment.dialogRequestCode = -500;
                        return;
                    } else {
                        EventReporter.reportNonFatal("User requesting report ");
                        // The count is saved before the task is queued, so an attempt still counts
                        // when the activity is already destroyed.
                        UserPrefs.getInstance(generalSettingsFragment.getContext()).putInt(errorRequest + 1, "userErrorRequest");
                        FragmentActivity activity = generalSettingsFragment.getActivity();
                        if (!TravelUtils.isActivityDestroyed(activity)) {
                            BackgroundExecutor.runOnRender(new GuideActionTask(0, activity));
                            return;
                        }
                        return;
                    }
                }
                break;
            case 1:
                GeneralSettingsFragment generalSettingsFragment2 = this.fragment;
                generalSettingsFragment2.getClass();
                TravelDataHelper.showLocationPermissionDialog(generalSettingsFragment2);
                return;
            case 2:
                GeneralSettingsFragment generalSettingsFragment3 = this.fragment;
                // The switch state decides the branch. When the switch is checked, the stored UTA
                // value is cleared before the background location rationale is shown. When it is
                // unchecked, the location-off dialog is shown instead.
                if (generalSettingsFragment3.binding.bkgLocationSwitchBtn.isChecked()) {
                    ModePrefs.getDlInstance(generalSettingsFragment3.binding.bkgLocationSwitchBtn.getContext()).removeKey("UTA");
                    TravelDataHelper.showBackgroundLocationRationale(4440000, false, generalSettingsFragment3);
                    return;
                } else {
                    TravelDataHelper.showLocationOffDialog(4400000, generalSettingsFragment3);
                    return;
                }
            case 3:
                GeneralSettingsFragment generalSettingsFragment4 = this.fragment;
                Currency2 currency = generalSettingsFragment4.currency;
                // -1 is passed when no currency is selected.
                CurrencyPickerDialog.showCurrencyPicker(currency != null ? currency.dbId : -1, generalSettingsFragment4.getChildFragmentManager());
                return;
            default:
                GeneralSettingsFragment generalSettingsFragment5 = this.fragment;
                Locale locale = generalSettingsFragment5.locale;
                String lang = locale != null ? locale.getLanguage() : "";
                FragmentManager fragmentManager = generalSettingsFragment5.getChildFragmentManager();
                // Any picker already attached under the same class-name tag is removed first, so
                // repeated clicks do not stack dialogs. A null locale sends an empty langKey.
                CallbackDialog.removeFragment(fragmentManager, MorePanelPickerDialog.class.toString());
                MorePanelPickerDialog fragmentWithAnimation = new MorePanelPickerDialog();
                fragmentWithAnimation.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                Bundle bundle = new Bundle();
                bundle.putString("langKey", lang);
                fragmentWithAnimation.setArguments(bundle);
                fragmentWithAnimation.show(fragmentManager, MorePanelPickerDialog.class.toString());
                return;
        }
    }
}
