/*
 * Click handler for two controls of the navigation map fragment, chosen by kind. Kind 0 opens
 * search through the fragment's child fragment manager, and any other kind posts a ListHolder of
 * type 4 to tripStateProvider.
 */
package app.route2;

import android.view.View;

import com.velbevik.view.map.navigation.NavigationMapFragment;

import app.guide.action.NavigationHelper;
import app.trip.state.ListHolder;
import viewmodel.base.ObservableViewModel;

public final class NavigationClickListener implements View.OnClickListener {
    public final NavigationMapFragment fragment;
    public final int kind;

    public NavigationClickListener(NavigationMapFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NavigationHelper.showSearch(this.fragment.getChildFragmentManager());
                return;
            default:
                ObservableViewModel viewModel = this.fragment.tripStateProvider;
                viewModel.getClass();
                // SwitchingObserver kind 0 reacts to this type 4 value by hiding the fragment's
                // cancel button.
                viewModel.setValue(new ListHolder(4));
                return;
        }
    }
}
