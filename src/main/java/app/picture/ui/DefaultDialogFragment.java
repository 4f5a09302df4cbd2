/*
 * A dialog that hosts a content fragment in its layout container and passes callbacks upward. Text
 * results and parent actions from the child go to the parent fragment if it implements the
 * matching listener, otherwise to the activity. A parent action also queues a sync task on the I/O
 * executor first. The content fragment is added only on first creation and gets this dialog's
 * arguments.
 */
package app.picture.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import app.helpers.SyncTask;
import app.journal5.TextResultListener;

import picture.viewer.ParentActionListener;

public class DefaultDialogFragment extends CallbackDialog implements TextResultListener, ParentActionListener {

    @Override
    public final void onTextResult(String text, boolean primary) {
        // The parent fragment wins over the activity; if neither implements the listener, the
        // result is dropped.
        if (getParentFragment() instanceof TextResultListener) {
            ((TextResultListener) getParentFragment()).onTextResult(text, primary);
        } else if (getActivity() instanceof TextResultListener) {
            ((TextResultListener) getActivity()).onTextResult(text, primary);
        }
    }

    @Override
    public final void onParentAction() {
        Context context = getContext();
        // The sync is queued before forwarding, so it runs even when no listener takes the action.
        BackgroundExecutor.runOnIo(new SyncTask(context, 0));
        if (getParentFragment() instanceof ParentActionListener) {
            ((ParentActionListener) getParentFragment()).onParentAction();
        } else if (getActivity() instanceof ParentActionListener) {
            ((ParentActionListener) getActivity()).onParentAction();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.default_dialog, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // With saved state the child fragment manager restores the content fragment itself, and
        // adding it again would stack a duplicate.
        if (bundle != null) return;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment contentFragment = createContentFragment();
        contentFragment.setArguments(getArguments());
        transaction.add(R.id.default_container_fragment, contentFragment);
        transaction.commit();
    }

    /**
     * Overridable factory, so a subclass can swap the content and keep the hosting and forwarding.
     */
    public Fragment createContentFragment() {
        return new PictureJournalFragment();
    }
}
