/*
 * Dialog shell that hosts a BaseRepository as a child fragment: subclasses choose which one
 * through createContentFragment, and the dialog passes its own arguments straight through, so the
 * child reads the same keys. Parent actions are relayed upward to the enclosing fragment or
 * activity.
 */
package picture.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

public abstract class BaseRepositoryFactory extends CallbackDialog implements ParentActionListener {

    public abstract BaseRepository createContentFragment();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.default_dialog, container, false);
    }

    @Override
    public final void onParentAction() {
        // The parent fragment takes precedence over the activity; if neither implements the
        // listener, the action is dropped.
        if (getParentFragment() instanceof ParentActionListener) {
            ((ParentActionListener) getParentFragment()).onParentAction();
        } else if (getActivity() instanceof ParentActionListener) {
            ((ParentActionListener) getActivity()).onParentAction();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentManager manager = getChildFragmentManager();
        // After recreation the child fragment is restored by the manager, so adding another would
        // duplicate it.
        if (manager.findFragmentById(R.id.default_container_fragment) != null) {
            return;
        }
        final FragmentTransaction ft = android.support.v4.media.StringHelpers.beginTransaction(manager, manager);
        final BaseRepository fragment = createContentFragment();
        // The child gets the same Bundle that this dialog was opened with.
        fragment.setArguments(getArguments());
        ft.add(R.id.default_container_fragment, fragment, null);
        ft.commit();
    }
}
