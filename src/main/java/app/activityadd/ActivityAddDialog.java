package app.activityadd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.travel.segment.transport.AddTransportFragment;

import app.dialog2.CallbackDialog;
import app.util5.AppUtils;

/**
 * Full-screen dialog hosting an AddTransportFragment for a transport type ("Train", "Car",
 * "Bus", ...); a positive poi id with the item's JSON in data edits that item.
 */
public class ActivityAddDialog extends CallbackDialog {

    public static void showDialog(final int poiId, final String type, final String data, final FragmentManager fm) {
        CallbackDialog.removeFragment(fm, ActivityAddDialog.class.toString());
        final ActivityAddDialog dialog = new ActivityAddDialog();
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);
        final Bundle args = new Bundle();
        args.putInt("ID_POI_KEY", poiId);
        args.putString("NETWORK_3G_PING_SPEED_ID", type);
        args.putString("KY_DATA", data);
        dialog.setArguments(args);
        dialog.show(fm, ActivityAddDialog.class.toString());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        AppUtils.adjustDialogInput(this);
        final FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(R.id.container);
        return layout;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child is restored by the child fragment manager after recreation.
        if (getChildFragmentManager().findFragmentByTag(AddTransportFragment.class.toString()) == null) {
            final Fragment fragment = new AddTransportFragment();
            fragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, AddTransportFragment.class.toString())
                    .commit();
        }
    }
}
