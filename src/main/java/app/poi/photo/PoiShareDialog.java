/*
 * Shows a full-screen dialog that hosts a PoiPhotoFragment for one POI. showDialog first removes
 * any dialog already added under the class-name tag and then stores the POI id and the share flag
 * as arguments. onViewCreated gives those same arguments to the child PoiPhotoFragment, which
 * reads ID_POI_KEY from them.
 */
package app.poi.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

public class PoiShareDialog extends CallbackDialog {

    public static void showDialog(int idPoi, final boolean showShare, final FragmentManager fragmentManager) {
        // Removing the old instance first keeps at most one dialog under this tag.
        CallbackDialog.removeFragment(fragmentManager, PoiShareDialog.class.toString());

        final PoiShareDialog newFragment = new PoiShareDialog();
        newFragment.setStyle(1, R.style.Theme_Mtrip_Dialog_FullScreen_translucent_status_and_navigation_bar);

        final Bundle args = new Bundle();
        args.putInt("ID_POI_KEY", idPoi);
        args.putBoolean("HAS_SHARE_FEATURE", showShare);
        newFragment.setArguments(args);

        newFragment.show(fragmentManager, PoiShareDialog.class.toString());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.default_dialog, container, false);
    }

    @Override
    public final void onViewCreated(final View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // On recreation the child fragment manager restores the earlier child, so adding it again
        // would stack a second PoiPhotoFragment.
        if (savedInstanceState != null) return;

        final var fragment = getChildFragmentManager();
        final androidx.fragment.app.FragmentTransaction tran = android.support.v4.media.StringHelpers.beginTransaction(fragment, fragment);
        final var shareFragment = new PoiPhotoFragment();
        // The child gets this dialog's arguments, so it sees the same ID_POI_KEY and
        // HAS_SHARE_FEATURE values.
        shareFragment.setArguments(this.getArguments());
        tran.add(R.id.default_container_fragment, shareFragment, null);
        tran.commit();
    }
}
