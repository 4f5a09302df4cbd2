/*
 * A frame that wraps a child view and a progress indicator from the waiting_button layout, and
 * swaps between them while a task runs. XML attributes name the child by id and choose whether
 * loading hides the child or only disables it. onFinishInflate looks up that child and wires its
 * clicks to a dispatcher. runWaitingTask marks the button as loading and hands the task to the
 * background executor. showLoading and hideLoading switch the child and the indicator back and
 * forth.
 */
package com.velbevik.view.component.police;

import app.defaults.ThemeAttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.helpers.TaskDispatcher;

import app.action.ResultAction;

import app.executor2.BackgroundExecutor;

import app.ui2.ClickDispatcher;

public class WaitingButton extends FrameLayout {

    /**
     * This is null until onFinishInflate finds it by targetViewId. Every method here that touches
     * it checks for null first.
     */
    public View targetView;
    /**
     * The resource id read from XML, with 0 used when the attribute is absent.
     */
    public int targetViewId;
    public ResultAction waitingTask;
    public View progressBar;
    /**
     * Set by runWaitingTask so that a second start is refused while a task is in progress.
     */
    public boolean isLoading = false;
    public boolean hideOnSearch = true;
    /**
     * When this and hideOnSearch are both true, disabling wins and the child stays visible during
     * loading.
     */
    public boolean disableModeOnSearch = false;
    public boolean autoEndLoading = true;

    public WaitingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public WaitingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching the inflated views to this frame places them under it, so findViewById below
        // can find the progress bar.
        inflater.inflate(R.layout.waiting_button, this, true);

        progressBar = findViewById(R.id.waitingProgressBar);
        // INVISIBLE rather than GONE, so the indicator keeps its layout space while hidden.
        progressBar.setVisibility(INVISIBLE);

        if (attrs != null) {
            // Indices 0, 1 and 2 of customAttrs map to disableModeOnSearch, hideOnSearch and
            // targetViewId. The current field values serve as defaults when an attribute is
            // absent.
            TypedArray a = getContext().obtainStyledAttributes(attrs, ThemeAttrIds.customAttrs, 0, 0);

            targetViewId = a.getResourceId(2, 0);
            hideOnSearch = a.getBoolean(1, hideOnSearch);
            disableModeOnSearch = a.getBoolean(0, disableModeOnSearch);
            a.recycle();
        }
    }

    /**
     * Reverses showLoading with the same precedence: disable mode is checked before hide mode. The
     * indicator drops back to zero elevation and becomes invisible.
     */
    public final void hideLoading() {
        if (disableModeOnSearch && targetView != null) {
            targetView.setEnabled(true);
        } else if (hideOnSearch && targetView != null) {
            targetView.setVisibility(View.VISIBLE);
        }

        if (progressBar != null) {
            progressBar.setElevation(0f);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Only looks the child up if none is set yet. If the id matches no view, click wiring is
        // skipped.
        if (targetView != null) return;
        targetView = findViewById(targetViewId);
        if (targetView == null) return;

        // A listener set later through setOnClickListener replaces this dispatcher on the child.
        targetView.setOnClickListener(new ClickDispatcher(this, 17));
    }

    public void setAutoEndLoading(boolean autoEndLoading) {
        this.autoEndLoading = autoEndLoading;
    }

    public void setCanceled(boolean canceled) {

    }

    public void setDisableModeOnSearch(boolean disableModeOnSearch) {
        this.disableModeOnSearch = disableModeOnSearch;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (targetView != null) {
            targetView.setEnabled(enabled);
        }
    }

    public void setHideOnSearch(boolean hideOnSearch) {
        this.hideOnSearch = hideOnSearch;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (targetView != null) {
            targetView.setOnClickListener(onClickListener);
        } else {
            super.setOnClickListener(onClickListener);
        }
    }

    /**
     * Takes a string resource id. It only has an effect when the child is a TextView.
     */
    public void setText(int textViewId) {
        if (targetView != null && targetView instanceof TextView) {
            ((TextView) targetView).setText(textViewId);
        }
    }

    public void setWaitingTask(ResultAction task) {
        waitingTask = task;
    }

    /**
     * Raising the elevation to 1 draws the indicator above sibling views at zero elevation while
     * it is shown.
     */
    public final void showLoading() {
        if (disableModeOnSearch && targetView != null) {
            targetView.setEnabled(false);
        } else if (hideOnSearch && targetView != null) {
            targetView.setVisibility(View.INVISIBLE);
        }

        if (progressBar != null) {
            progressBar.setElevation(1f);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After this runs, showLoading and hideLoading skip both the indicator and the child, and
     * runWaitingTask returns at once because no task is set.
     */
    public final void resetState() {
        waitingTask = null;
        progressBar = null;
        targetView = null;
    }

    public final void runWaitingTask(boolean force) {
        // Returns without doing anything if no task is set or one is already loading. Unless force
        // is true, it also returns when the task reports it is not ready; force skips only that
        // readiness check.
        if (waitingTask == null || isLoading || !force && !waitingTask.isReady()) return;
        // Set before queuing, so a second call made before the task starts is turned away.
        isLoading = true;

        BackgroundExecutor.runOnRender(new TaskDispatcher(this, waitingTask, 7));
    }
}
