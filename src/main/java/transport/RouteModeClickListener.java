/*
 * Applies a route mode picked on the transport mode panel. Action 0 selects walking and stores
 * mode 1, action 1 selects subway and stores mode 2, and any other action selects car and stores
 * mode 3. Each branch clears KEY_ROUTE_MODIFY_BY_USER, sets the checked state of all buttons
 * present, records the subway button's state, stores the mode under KEY_ROUTE_MODE, and then
 * notifies the parent fragment, or failing that the activity, through RouteModeListener. All
 * instances built by one fragment share the same three buttons.
 */
package transport;

import android.view.View;

import com.velbevik.view.component.AddRemoveButtonTextView;

import app.locale.UserPrefs;

public final class RouteModeClickListener implements View.OnClickListener {
    public final int action;
    public final TransportModeFragment fragment;
    public final UserPrefs prefs;
    public final AddRemoveButtonTextView subwayButton;
    public final AddRemoveButtonTextView walkButton;
    public final AddRemoveButtonTextView carButton;

    public RouteModeClickListener(TransportModeFragment fragment, UserPrefs prefs, AddRemoveButtonTextView subway_btn, AddRemoveButtonTextView walk_btn, AddRemoveButtonTextView car_btn, int action) {
        this.action = action;
        this.fragment = fragment;
        this.prefs = prefs;
        this.subwayButton = subway_btn;
        this.walkButton = walk_btn;
        this.carButton = car_btn;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                TransportModeFragment fragment = this.fragment;
                // getClass() here only throws NullPointerException when the fragment is null.
                fragment.getClass();
                UserPrefs userPrefs = this.prefs;
                userPrefs.removeKey("KEY_ROUTE_MODIFY_BY_USER");
                AddRemoveButtonTextView subwayBtn = this.subwayButton;
                // The subway and car buttons may be null when the layout lacks them, so the
                // walking branch checks both. The walk button is always required.
                if (subwayBtn != null) {
                    subwayBtn.setChecked(false);
                }
                this.walkButton.setChecked(true);
                AddRemoveButtonTextView carBtn = this.carButton;
                if (carBtn != null) {
                    carBtn.setChecked(false);
                }
                // The subway button's checked field is read after the updates above and saved
                // through setSecondBtnChecked. When there is no subway button, false is saved.
                boolean isCheckedSubwayBtn = subwayBtn != null && subwayBtn.checked;
                UserPrefs.setSecondBtnChecked(fragment.getContext(), isCheckedSubwayBtn);
                userPrefs.putInt(1, "KEY_ROUTE_MODE");
                // The parent fragment takes priority over the activity. If neither implements
                // RouteModeListener, the mode is saved but nobody is notified.
                if (fragment.getParentFragment() instanceof RouteModeListener) {
                    ((RouteModeListener) fragment.getParentFragment()).onRouteModeChanged(1);
                    return;
                } else {
                    if (fragment.getActivity() instanceof RouteModeListener) {
                        ((RouteModeListener) fragment.getActivity()).onRouteModeChanged(1);
                        return;
                    }
                    return;
                }
            case 1:
                TransportModeFragment fragment2 = this.fragment;
                fragment2.getClass();
                UserPrefs userPrefs2 = this.prefs;
                userPrefs2.removeKey("KEY_ROUTE_MODIFY_BY_USER");
                AddRemoveButtonTextView subwayBtn2 = this.subwayButton;
                // subwayButton is used without a null check because this listener is only attached
                // when the subway button exists.
                subwayBtn2.setChecked(true);
                this.walkButton.setChecked(false);
                AddRemoveButtonTextView carBtn2 = this.carButton;
                if (carBtn2 != null) {
                    carBtn2.setChecked(false);
                }
                boolean isCheckedSubwayBtn2 = subwayBtn2.checked;
                UserPrefs.setSecondBtnChecked(fragment2.getContext(), isCheckedSubwayBtn2);
                // Mode 2 is what onViewCreated maps back to a checked subway button.
                userPrefs2.putInt(2, "KEY_ROUTE_MODE");
                if (fragment2.getParentFragment() instanceof RouteModeListener) {
                    ((RouteModeListener) fragment2.getParentFragment()).onRouteModeChanged(2);
                    return;
                } else {
                    if (fragment2.getActivity() instanceof RouteModeListener) {
                        ((RouteModeListener) fragment2.getActivity()).onRouteModeChanged(2);
                        return;
                    }
                    return;
                }
            default:
                TransportModeFragment fragment3 = this.fragment;
                fragment3.getClass();
                UserPrefs userPrefs3 = this.prefs;
                userPrefs3.removeKey("KEY_ROUTE_MODIFY_BY_USER");
                AddRemoveButtonTextView subwayBtn3 = this.subwayButton;
                if (subwayBtn3 != null) {
                    subwayBtn3.setChecked(false);
                }
                this.walkButton.setChecked(false);
                // carButton is used directly because this listener is only attached to an existing
                // car button, while the subway button stays optional.
                this.carButton.setChecked(true);
                boolean isCheckedSubwayBtn3 = subwayBtn3 != null && subwayBtn3.checked;
                UserPrefs.setSecondBtnChecked(fragment3.getContext(), isCheckedSubwayBtn3);
                userPrefs3.putInt(3, "KEY_ROUTE_MODE");
                if (fragment3.getParentFragment() instanceof RouteModeListener) {
                    ((RouteModeListener) fragment3.getParentFragment()).onRouteModeChanged(3);
                    return;
                } else {
                    if (fragment3.getActivity() instanceof RouteModeListener) {
                        ((RouteModeListener) fragment3.getActivity()).onRouteModeChanged(3);
                        return;
                    }
                    return;
                }
        }
    }
}
