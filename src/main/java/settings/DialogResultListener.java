package settings;

import com.velbevik.view.settings.app.GeneralSettingsFragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import events.EventBus;

/**
 * Every action refreshes the switches; only action 0 also dispatches event 901 with the activity.
 * The data must be a ActivityResult or the cast throws.
 */
public final class DialogResultListener implements ActivityResultCallback {
    public final int action;
    public final GeneralSettingsFragment fragment;


    public DialogResultListener(GeneralSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object data) {
        ActivityResult result = (ActivityResult) data;
        switch (this.action) {
            case 0:
                GeneralSettingsFragment fragment = this.fragment;
                fragment.refreshSwitches();
                EventBus.dispatch(901, fragment.getActivity());
                break;
            case 1:
                this.fragment.refreshSwitches();
                break;
            default:
                this.fragment.refreshSwitches();
                break;
        }
    }
}
