/*
 * Shows the app settings screen as a CallbackDialog with a fixed layout. It creates an
 * ActivityLauncher presenter once the view exists, logs an "App setting" view event, and releases
 * the presenter in onDestroy.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.route2.SwitchingObserver;
import app.util5.EventReporter;

import launcher.ActivityLauncher;

public class MoreSettingsFragment extends CallbackDialog {
    public ActivityLauncher presenter;

    public MoreSettingsFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_settings_activity, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityLauncher.release(this.presenter);
        this.presenter = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is built with 13, where the guide settings container uses 15. The presenter
        // lives until onDestroy releases it.
        this.presenter = ActivityLauncher.create(new SwitchingObserver(this, 13), getActivity());
        EventReporter.logActivityView(getContext(), "App setting");
    }
}
