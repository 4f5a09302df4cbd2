/*
 * Builds the update-and-sync screen, wires up its buttons and keeps it in step with the download
 * work's state. onCreateView inflates the layout and fills binding. onViewCreated then uses
 * binding to attach four click listeners and to observe work infos by tag. Both view teardown and
 * destroy clear binding again. A positive dialog callback with the expected code reschedules all
 * workers. View creation also queues a TargetUpdater on the background executor and logs a screen
 * view.
 */
package app.task4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.z_2;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.alivetravel.app.R;
import com.velbevik.view.component.SquareTextView;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;

import app.bridge.RequestData;
import app.database2.WorkManagerHelper;
import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import app.helpers.AppUtils;
import app.journal2.TargetUpdater;
import androidx.work.impl.utils.LiveDataUtils;
import app.messages2.ViewUtils;
import app.util5.EventReporter;

public class UpdateSyncFragment extends CallbackDialog {
    /**
     * Observer bound to this fragment with its own mode value, distinct from the 0 and 1 used
     * elsewhere in the class.
     */
    public final StateObserver syncObserver = new StateObserver(this, 2);
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public z_2 binding;


    /** Looks up every required child view and fails with the ID of the first missing one. */
    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_update_sync_activity, container, false);
        // missingId is advanced before each lookup, so when the chain stops it names the view that
        // failed; if cancelBtn is absent, for instance, the message ends in that ID's full
        // resource name.
        int missingId = R.id.TextViewStyleBase;
        // Some views are only checked for presence and are not passed to the binding.
        if ((TextViewStyleBase) ViewUtils.findChildView(view, R.id.TextViewStyleBase) != null) {
            missingId = R.id.backBtnFragment;
            if ((FragmentContainerView) ViewUtils.findChildView(view, R.id.backBtnFragment) != null) {
                missingId = R.id.cancelBtn;
                TextViewStyleBase cancelButton = (TextViewStyleBase) ViewUtils.findChildView(view, R.id.cancelBtn);
                if (cancelButton != null) {
                    missingId = R.id.detailBtn;
                    TextViewStyleBase detailButton = (TextViewStyleBase) ViewUtils.findChildView(view, R.id.detailBtn);
                    if (detailButton != null) {
                        missingId = R.id.itemToBeShareTV;
                        SquareTextView itemToBeSharedView = (SquareTextView) ViewUtils.findChildView(view, R.id.itemToBeShareTV);
                        if (itemToBeSharedView != null) {
                            missingId = R.id.itemToShareLayout;
                            if ((LinearLayout) ViewUtils.findChildView(view, R.id.itemToShareLayout) != null) {
                                missingId = R.id.lastUpdateTV;
                                TextViewStyleBase lastUpdateView = (TextViewStyleBase) ViewUtils.findChildView(view, R.id.lastUpdateTV);
                                if (lastUpdateView != null) {
                                    missingId = R.id.shareBtn;
                                    TextViewStyleBase shareButton = (TextViewStyleBase) ViewUtils.findChildView(view, R.id.shareBtn);
                                    if (shareButton != null) {
                                        missingId = R.id.updateTB;
                                        TextViewStyleBase updateButton = (TextViewStyleBase) ViewUtils.findChildView(view, R.id.updateTB);
                                        if (updateButton != null) {
                                            // The layout's root must itself be a LinearLayout for
                                            // this cast to succeed.
                                            LinearLayout layout = (LinearLayout) view;
                                            binding = new z_2(layout, cancelButton, detailButton, itemToBeSharedView,
                                                    lastUpdateView, shareButton, updateButton);
                                            return layout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }


    @Override
    public void onDestroyView() { super.onDestroyView();
        // Dropping the binding with the view keeps the old view tree from being held after it is
        // torn down.
        binding = null;
    }


    @Override
    public void onDestroy() { super.onDestroy();
        // Cleared here as well, so binding is null after destroy whatever the view state.
        binding = null;
    }


    @Override
    public void onPositiveBtnClick(final int callbackCode,
               final String dialogTag, final Object object) { if (callbackCode != 57900) {return;}
        // Only the expected callback code gets here; getViewLifecycleOwner throws if the view is
        // gone, so this must run while the dialog's view exists.
        AppUtils.scheduleAllWorkers(false, getViewLifecycleOwner(), new StateObserver(this, 0), getContext());
    }


    @Override
    public void onViewCreated(@NonNull final View view, final @Nullable Bundle savedInstanceState) {
        // binding is non-null here because onCreateView either filled it or threw.
        super.onViewCreated(view, savedInstanceState);

        ((TextViewStyleBase) binding.b).setOnClickListener(new UpdateSyncClickListener(this, 0));
        StateObserver stateObserver = new StateObserver(this, 1);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        WorkManagerHelper workManagerHelper = WorkManagerHelper.getInstance(getContext());
        // Built with the same first argument that DownloadConfirmDialog passes to
        // buildWorkRequest.
        String workName = BaseWorker.getWorkName(2020, DownloadWorker.class);

        // Observes the work infos tagged with the download work name, scoped to the view lifecycle
        // owner, not the fragment.
        workManagerHelper.getWorkInfosForTag(workName).observe(viewLifecycleOwner, stateObserver);

        ((TextViewStyleBase) binding.g).setOnClickListener(new UpdateSyncClickListener(this, 1));
        ((TextViewStyleBase) binding.f).setOnClickListener(new UpdateSyncClickListener(this, 2));
        ((TextViewStyleBase) binding.c).setOnClickListener(new UpdateSyncClickListener(this, 3));

        // The TargetUpdater for this fragment is queued through BackgroundExecutor.runOnIo instead
        // of being called directly here.
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 29));
        EventReporter.logActivityView(getContext(), "Update sync");
    }
}
