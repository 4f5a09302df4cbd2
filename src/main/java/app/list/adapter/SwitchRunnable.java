/*
 * Runnable tagged with an integer kind chosen at construction; run switches on it, and every
 * branch returns without any other effect.
 */
package app.list.adapter;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class SwitchRunnable implements Runnable {
    /**
     * Fixed after construction, so one instance always takes the same branch.
     */
    public final int kind;

    public SwitchRunnable(int i) {
        this.kind = i;
    }

    private final void onKindZero() {
    }

    private final void onKindOne() {
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                break;
            case 1: {
                // The upload callback of AlarmManagerSchedulerBroadcastReceiver, which does nothing.
                break;
            }
            default:
                return;
        }
    }
}
