/*
 * Builds the route mode panel. It inflates a layout with or without a subway button, wires the
 * walk, subway and car buttons to RouteModeClickListener instances that share the same button set,
 * and checks the button that matches the stored KEY_ROUTE_MODE. The uber buttons are hidden when
 * present, and their presence also decides whether a TargetUpdater task is queued on the IO
 * executor.
 */
package transport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.velbevik.view.component.AddRemoveButtonTextView;

import app.executor2.BackgroundExecutor;
import app.journal2.TargetUpdater;
import app.locale.UserPrefs;
import app.location5.BaseDialogFragment;
import app.util5.AppSettings;

/**
 * Dialog to show a 'Route Mode' selection panel
 * <p>
 * 路线-交通类型.
 */
public class TransportModeFragment extends BaseDialogFragment {

    public View uberButton;
    public View fakeUberButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The full layout is used when the feature flag is on or a station name is known. Only
        // when both are false is the no-metro layout inflated.
        if (AppSettings.isFeatureEnabled(getContext())) {
            return inflater.inflate(R.layout.transport_mode_view_fragment, container, false);
        }
        boolean hasStation = AppSettings.getInstance(getContext()).hasStName;
        if (!hasStation) {
            return inflater.inflate(R.layout.transport_mode_view_fragment_no_metro, container, false);
        }
        return inflater.inflate(R.layout.transport_mode_view_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        uberButton = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uberButton = view.findViewById(R.id.uberBtn);
        fakeUberButton = view.findViewById(R.id.fakeUberBtn);
        // fakeUberBtn must exist whenever uberBtn does, since only uberButton is null-checked
        // before both are hidden.
        if (uberButton != null) {
            uberButton.setVisibility(View.GONE);
            fakeUberButton.setVisibility(View.GONE);
        }
        AddRemoveButtonTextView subwayBtn;
        AppSettings settings = AppSettings.getInstance(getContext());
        // Subway is only looked up when the full layout was inflated (feature flag or hasStName);
        // otherwise it stays null and the listeners skip it.
        subwayBtn = (AppSettings.isFeatureEnabled(getContext()) || settings.hasStName)
                ? (AddRemoveButtonTextView) view.findViewById(R.id.subwayBtn) : null;
        AddRemoveButtonTextView carBtn = view.findViewById(R.id.carBtn);
        UserPrefs userPrefs = UserPrefs.getInstance(getContext());

        AddRemoveButtonTextView walkBtn = view.findViewById(R.id.walkBtn);
        walkBtn.setOnClickListener(new RouteModeClickListener(this, userPrefs, subwayBtn, walkBtn, carBtn, 0));
        if (subwayBtn != null) {
            subwayBtn.setOnClickListener(new RouteModeClickListener(this, userPrefs, subwayBtn, walkBtn, carBtn, 1));
        }
        // KEY_ROUTE_MODE defaults to 1, so walking is checked unless the stored mode is 2 or 3. A
        // stored 5, for example, leaves walk checked and both other buttons unchecked.
        boolean isWalkCheck = userPrefs.getInt(1, "KEY_ROUTE_MODE") == 1;
        boolean isSubwayCheck = userPrefs.getInt(1, "KEY_ROUTE_MODE") == 2;
        boolean isCarCheck = userPrefs.getInt(1, "KEY_ROUTE_MODE") == 3;
        walkBtn.setChecked(!isWalkCheck && (isSubwayCheck || isCarCheck) ? false : true);
        if (subwayBtn != null) {
            subwayBtn.setChecked(isSubwayCheck);
        }
        if (carBtn != null) {
            carBtn.setChecked(isCarCheck);
            // The car listener is only attached when the layout has a car button, which the car
            // branch of RouteModeClickListener relies on.
            carBtn.setOnClickListener(new RouteModeClickListener(this, userPrefs, subwayBtn, walkBtn, carBtn, 2));
        }
        if (uberButton != null) {
            BackgroundExecutor.runOnIo(new TargetUpdater(this, 9));
        }
    }
}
