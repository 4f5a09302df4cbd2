/*
 * Shows a dialog that inflates a container layout and embeds one PictureFullScreenFragment in it,
 * passing along its own argument bundle so the child reads its keys from it.
 */
package app.picture3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

public class DefaultDialogFragment extends CallbackDialog {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.default_dialog, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // After recreation the child fragment manager restores the earlier child itself, so adding
        // another here would stack a second viewer.
        if (bundle != null) return;
        FragmentManager childFragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction beginTransaction = android.support.v4.media.StringHelpers.beginTransaction(childFragmentManager, childFragmentManager);
        PictureFullScreenFragment pictureFullScreenFragment = new PictureFullScreenFragment();
        pictureFullScreenFragment.setArguments(getArguments());
        beginTransaction.add(R.id.default_container_fragment, pictureFullScreenFragment, (String) null);
        // commit() is asynchronous, so the child is attached on a later pass of the fragment
        // manager, not before this method returns.
        beginTransaction.commit();
    }
}
