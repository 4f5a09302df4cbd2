package androidx.activity;

import com.velbevik.view.GuideAdsActivity;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;
import com.velbevik.view.web.BaseWebViewActivity;

import app.camera.CameraSession;
import app.itinerary.order.TripOrderDialog;
import app.travel.util.TravelUtils;

/** Deferred steps run after a delay, a list commit or a frame; kind picks the step. */
public final class DeferredStep implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredStep(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                // The ad page closes itself once its time is up.
                ((BaseWebViewActivity) target).closeWebView();
                return;
            case 11: {
                // The pages are in place again, so page changes are followed again.
                ItineraryMapActivity activity = (ItineraryMapActivity) target;
                activity.pager.registerOnPageChangeCallback(activity.pageChangeListener);
                return;
            }
            case 17:
                ((GuideAdsActivity) target).finish();
                return;
            case 18:
                ((CameraSession) target).processNext();
                return;
            case 27:
                // The list's own commit callback, when one was given.
                if (target != null) {
                    ((Runnable) target).run();
                }
                return;
            case 29: {
                // Smart Order's days are in place: its pager shows the current day's page.
                TripOrderDialog dialog = (TripOrderDialog) target;
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    dialog.scrollToDay(dialog.currentDay);
                }
                return;
            }
            default:
                return;
        }
    }
}
