package app.guide13;

import com.velbevik.view.guide.GuideActivityFragment;

import app.location3.LocationUtils;
import common.ActionCallback;

public final class GuideAction extends ActionCallback {
    public final int kind;
    public final GuideActivityFragment fragment;

    public GuideAction(int kind, GuideActivityFragment guideActivityFragment) {
        this.kind = kind;
        this.fragment = guideActivityFragment;
    }

    @Override
    public final void run() {
        GuideActivityFragment guideActivityFragment = this.fragment;
        switch (this.kind) {
            // Both kinds issue the same location request and differ only in code, 737 for the
            // nearby list (kind 0) or 736 for augmented reality, so the two results can be told apart.
            case 0:
                guideActivityFragment.getClass();
                LocationUtils.requestLocation(737, true, false, guideActivityFragment);
                return;
            default:
                guideActivityFragment.getClass();
                LocationUtils.requestLocation(736, true, false, guideActivityFragment);
                return;
        }
    }
}
