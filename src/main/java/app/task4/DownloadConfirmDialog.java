/*
 * Shows a progress dialog that starts a download of the current category's data as unique
 * background work and watches that work's state. When the view is created, it builds and enqueues
 * the request, then observes its WorkInfo by request ID for the life of the dialog's view.
 * onLoadData posts an event to the host activity and closes the dialog.
 */
package app.task4;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;

import app.compat3.CategoryTabHelper;
import app.database2.WorkManagerHelper;
import events.EventBus;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

public class DownloadConfirmDialog extends ProgressDialogBase {

    @Override
    public void onDialogDismiss(int id) {}


    @Override
    public void onViewCreated(@NonNull final View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context appContext = getContext();
        // Without a context the dialog is detached, so no work is started or observed.
        if (appContext == null) {return;}
        // The instance is requested, with its result unused, before the static category field is
        // read.
        CategoryTabHelper.getInstance(appContext);
        String category = CategoryTabHelper.category;
        LifecycleOwner stateOwner = getViewLifecycleOwner();
        WorkManagerHelper workManagerHelper = WorkManagerHelper.getInstance(appContext);
        OneTimeWorkRequest requestBuilder = BaseWorker.buildWorkRequest(2020,
                true, DownloadWorker.class,
                DownloadWorker.buildInputData(category, -20, true,
                        true, false));
        // The unique name is built per category, so each category gets its own download work under
        // the REPLACE policy, and the observed request is the one that runs.
        WorkManagerHelper.getInstance(appContext).enqueueUniqueWork(BaseWorker.getUniqueName(appContext, DownloadWorker.class, category),
                ExistingWorkPolicy.REPLACE, requestBuilder);
        workManagerHelper.getWorkInfoById(requestBuilder.getId()).observe(stateOwner, callback);
    }


    @Override
    public void onLoadData() {
        EventBus.post(81, getActivity());
        dismiss();
    }
}
