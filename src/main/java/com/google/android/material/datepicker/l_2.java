package com.google.android.material.datepicker;

import androidx.core.provider.FontsContractCompat;

import com.velbevik.view.component.waiting.CircularDownloadProgressView;

/**
 * Posted runnables chosen by kind. Kind 0 turns the spinner of a CircularDownloadProgressView one
 * step while it animates; kind 6 reports a failed font request to its callback.
 */
public final class l_2 implements Runnable {
    public final Object target;
    public final int status;
    public final int kind;

    public l_2(CircularDownloadProgressView view) {
        this.target = view;
        this.status = 0;
        this.kind = 0;
    }

    public l_2(int status, int kind, Object callback) {
        this.target = callback;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                CircularDownloadProgressView view = (CircularDownloadProgressView) target;
                if (!view.isAnimating) {
                    return;
                }
                view.sweepAngle = (view.sweepAngle + 10) % 360;
                view.invalidate();
                view.postDelayed(this, 20L);
                return;
            }
            case 6:
                ((FontsContractCompat.FontRequestCallback) target).onTypefaceRequestFailed(status);
                return;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
