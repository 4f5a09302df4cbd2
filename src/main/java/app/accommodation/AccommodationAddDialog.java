package app.accommodation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.travel.segment.accommodation.AddAccommodationFragment;

import app.dialog2.CallbackDialog;
import app.util5.AppUtils;

/**
 * Full-screen dialog hosting an AddAccommodationFragment; a positive poi id edits that
 * accommodation, otherwise a new one is added.
 */
public class AccommodationAddDialog extends CallbackDialog {

    public static void showDialog(final int poiId, final FragmentManager fm) {
        CallbackDialog.removeFragment(fm, AccommodationAddDialog.class.toString());
        final AccommodationAddDialog dialog = new AccommodationAddDialog();
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);
        final Bundle args = new Bundle();
        args.putInt("ID_POI_KEY", poiId);
        dialog.setArguments(args);
        dialog.show(fm, AccommodationAddDialog.class.toString());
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
        if (getChildFragmentManager().findFragmentByTag(AddAccommodationFragment.class.toString()) == null) {
            final Fragment fragment = new AddAccommodationFragment();
            fragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, AddAccommodationFragment.class.toString())
                    .commit();
        }
    }
}
