package app.task;

import android.view.View;

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;

/**
 * Work posted to run after a pending layout pass. Kind 13 settles a bottom sheet (owner) into the
 * state already set on it, for the sheet view (target).
 */
public final class DeferredAction implements Runnable {
    public final Object owner;
    public final Object target;
    public final boolean flag;
    public final int kind;

    public DeferredAction(Object owner, Object target, boolean flag, int kind) {
        this.owner = owner;
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
            default:
                ((ViewPagerBottomSheetBehavior) owner).F((View) target);
                break;
        }
    }
}
