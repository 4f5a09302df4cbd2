package bplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.alivetravel.app.R;
import com.velbevik.view.account.bplus.BPlusFragment;

import app.dialog2.CallbackDialog;

/**
 * Full-screen dialog hosting BPlusFragment, which gets this dialog's arguments ("activate_bplus")
 * and dismisses it when done.
 */
public class BPlusDialog extends CallbackDialog {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.default_dialog, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) return;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        BPlusFragment fragment = new BPlusFragment();
        fragment.setArguments(getArguments());
        ft.add(R.id.default_container_fragment, fragment, null);
        ft.commit();
    }
}
