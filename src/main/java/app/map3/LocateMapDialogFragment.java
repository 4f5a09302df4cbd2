/*
 * Hosts a map dialog whose content is a child fragment placed in map_fragment_container.
 * showDialog removes any earlier dialog under the class-name tag, packs the center coordinates,
 * title and flags into arguments, and shows a new instance. onViewCreated then reuses a child
 * already tagged CURRENT_FRAGMENT_MAP, or creates a LocateMarkerFragment or CenterLocateFragment
 * that receives this dialog's arguments. The transaction is committed and executed at once, so the
 * child is attached when onViewCreated returns.
 */
package app.map3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.dialog2.BaseDialog;
import app.map4.CenterLocateFragment;
import app.map4.LocateMarkerFragment;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;

public class LocateMapDialogFragment extends BaseDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.locate_position_on_map_fragment, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String fragmentTag = "CURRENT_FRAGMENT_MAP";
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = android.support.v4.media.StringHelpers.beginTransaction(fragmentManager, fragmentManager);
        // After the child fragment manager restores its fragments, the earlier map child is found
        // here by tag instead of a second one being created.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            // The marker variant is chosen when the KY_IS_O_M argument or the AppSettings feature
            // check is true; showDialog stores true under KY_IS_O_M.
            fragment = TravelUtils.getBooleanCompat(
                    getArguments(), "KY_IS_O_M")
                    || AppSettings.isFeatureEnabled(getContext())
                    ? new LocateMarkerFragment() : new CenterLocateFragment();
            // The child receives this dialog's whole argument bundle, so keys such as
            // center_latitude_key and title_key reach it.
            fragment.setArguments(getArguments());
        }

        // A child found by tag can already be added, and adding it a second time would throw
        // IllegalStateException, so it is only shown.
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.map_fragment_container, fragment, fragmentTag);
        }

        fragmentTransaction.commit();
        // Runs the commit synchronously instead of waiting for a later main-loop pass.
        fragmentManager.executePendingTransactions();
    }

    /**
     * The tag is Class.toString(), for example "class app.map3.LocateMapDialogFragment", and the
     * same string is used both for removal and for show.
     */
    public static void showDialog(double centerLatitude, double centerLongitude, String title, boolean showIndicationMarker, boolean pingSpeedFlag, String pingSpeedId, FragmentManager fragmentManager) {
        final Class dialogClass = LocateMapDialogFragment.class;
        CallbackDialog.removeFragment(fragmentManager, dialogClass.toString());
        LocateMapDialogFragment dialogFragment = new LocateMapDialogFragment();
        dialogFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle arguments = new Bundle();
        arguments.putDouble("center_latitude_key", centerLatitude);
        arguments.putDouble("center_longitude_key", centerLongitude);
        arguments.putBoolean("KY_IS_O_M", true);
        arguments.putBoolean("KY_IS_O_M_MM", true);
        arguments.putBoolean("KY_IS_O_M_MM_J", true);
        arguments.putString("title_key", title);
        arguments.putBoolean("show_indication_marker", showIndicationMarker);
        // The boolean and the string go under two separate keys that differ only by a trailing 2.
        arguments.putBoolean("NETWORK_3G_PING_SPEED_ID2", pingSpeedFlag);
        arguments.putString("NETWORK_3G_PING_SPEED_ID", pingSpeedId);
        dialogFragment.setArguments(arguments);
        dialogFragment.show(fragmentManager, dialogClass.toString());
    }
}
