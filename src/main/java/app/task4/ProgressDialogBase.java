/*
 * Base dialog that inflates a progress layout with a title, a bar and a cancel button, and leaves
 * the loading logic to subclasses through onLoadData. onViewCreated looks up the view references
 * and onDestroy clears them. A positive-button click with request code 57900 schedules all workers
 * and observes them through TaskChangeObserver kind 0. That observer shows a waiting dialog while
 * the work is enqueued and dismisses this dialog once the work succeeds.
 */
package app.task4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.agenda.ActionClickListener;
import app.dialog2.CallbackDialog;
import app.helpers.AppUtils;
import app.ui.bindings.ViewUpdateObserver;

public abstract class ProgressDialogBase extends CallbackDialog {
    public final ViewUpdateObserver callback = new ViewUpdateObserver(this, 11);
    public ProgressBar progressBar;
    public TextView titleView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because a fragment's framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mtrip_progress_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The views are cleared after super.onDestroy, so any code that reaches progressBar or
        // titleView afterwards must expect null.
        this.progressBar = null;
        this.titleView = null;
    }

    @Override
    public void onDialogDismiss(int code) {}

    @Override
    public void onPositiveBtnClick(int requestCode, String tag, Object data) {
        if (requestCode == 57900) {
            // Other request codes are ignored.
            AppUtils.scheduleAllWorkers(false, getViewLifecycleOwner(), new TaskChangeObserver(this, 0), getContext());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.titleView = view.findViewById(R.id.primaryTitleTV);
        TextView speedView = view.findViewById(R.id.speedTV);
        if (speedView != null) {
            speedView.setText("");
        }
        this.progressBar = view.findViewById(R.id.main_bar);
        // The bar runs from 0 to 100 and is already at 2 before any update arrives.
        this.progressBar.setMax(100);
        this.progressBar.setProgress(2);
        view.findViewById(R.id.cancelBtn).setOnClickListener(new ActionClickListener(this, 28));
    }

    public abstract void onLoadData();
}
