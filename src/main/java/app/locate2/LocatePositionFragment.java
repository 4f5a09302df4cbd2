/*
 * Hosts a map for locating a position inside a dialog. When the view is created it picks one of
 * two map fragments, passes this dialog's own arguments to it, and attaches it to a child
 * container under the fixed tag CURRENT_FRAGMENT_MAP. Reusing that tag lets a recreated view find
 * the map already held by the child fragment manager, so a second one is not stacked on top.
 */
package app.locate2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;

import app.dialog2.BaseDialog;

import app.travel.util.TravelUtils;

import app.util5.AppSettings;

import map.locate.LocateGoogleMapFragment;
import map.locate.LocateMapFragmentProvider;

public class LocatePositionFragment extends BaseDialog {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.locate_position_on_map_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final var mainFragmentManager = getChildFragmentManager();
        final var mainFragmentTransaction = android.support.v4.media.StringHelpers.beginTransaction(mainFragmentManager, mainFragmentManager);

        // A map kept by the child manager, for example across a configuration change, is found by
        // its tag. A new fragment is built only when none exists.
        Fragment mainFragment = mainFragmentManager.findFragmentByTag("CURRENT_FRAGMENT_MAP");
        if (mainFragment == null) {
            // LocateMapFragmentProvider is chosen only when the forceOnline argument and the
            // AppSettings feature check are both false. If either is true, the Google map fragment
            // is used.
            if (!TravelUtils.getBooleanCompat(this.getArguments(), "forceOnline")
                    && !AppSettings.isFeatureEnabled(this.getContext())) {
                mainFragment = new LocateMapFragmentProvider();
            } else {
                mainFragment = new LocateGoogleMapFragment();
            }
            mainFragment.setArguments(this.getArguments());
        }

        // A fragment that is already attached is only shown, because adding the same fragment a
        // second time makes the fragment manager throw.
        if (mainFragment.isAdded()) {
            mainFragmentTransaction.show(mainFragment);
        } else {
            mainFragmentTransaction.add(R.id.map_fragment_container, mainFragment,
                    "CURRENT_FRAGMENT_MAP");
        }

        mainFragmentTransaction.commit();
        // Running the pending transactions at once means the map fragment is attached before
        // onViewCreated returns.
        mainFragmentManager.executePendingTransactions();

    }

}
