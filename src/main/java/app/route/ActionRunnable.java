/*
 * Runs one of several deferred callbacks chosen by action, and each case casts target, payload and
 * index to the types it expects. Cases 0 and 2 apply a route result to a routing map or a
 * navigation screen. They show the advice banners and the estimated time, report the latest cached
 * location to the positioner, and move the single advice marker. Other cases forward events to
 * listener sets, media player messages, session result callbacks, a date adapter, camera capture
 * and device callbacks, and by default a tab mediator's event sink. Each instance must be built
 * with the target and payload types its action expects, or run throws ClassCastException.
 */
package app.route;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.location.Location;
import android.os.RemoteException;
import android.util.Pair;
import android.view.View;

import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;
import com.zentatec.ngx.routing.SKRouteAdvice;

import app.bridge.BridgeHolder;
import app.calendar.dates.DateAdapter;
import app.camera.DeviceStateHolder;
import app.compat.CaptureHolder;
import app.concurrent.SessionFuture;
import app.core.BundleUtil;
import app.core.EventAction;
import app.core.ListenerHolder;
import app.events.CallbackHolder;
import app.events.PlayerEventListener;
import app.itinerary.callbacks.ItineraryRunnable;
import app.location4.LocationCache;
import app.source.MediaPeriodId;
import app.messaging.EventSink;
import app.playback.PlayerMessages;
import app.player.PlayerHolder;
import app.routing.NavigationFragment;
import app.routing.RouteAdvicePagerAdapter;
import app.routing.RouteCallback;
import app.session.ContentType;
import app.session.OperationResult;
import app.session.ResultCallback;
import app.tabs.TabMediator;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 8 each have their own case, and any other value goes
     * to the event sink.
     */
    public final int action;
    public final Object target;
    public final int index;
    public final Object payload;

    /**
     * The two constructors differ only in argument order, so callers can pass index before or
     * after payload; both store the same four fields.
     */
    public ActionRunnable(Object obj, int i, Object obj2, int i2) {
        this.action = i2;
        this.target = obj;
        this.index = i;
        this.payload = obj2;
    }

    public ActionRunnable(Object obj, Object obj2, int i, int i2) {
        this.action = i2;
        this.target = obj;
        this.payload = obj2;
        this.index = i;
    }

    @Override
    public final void run() {
        CaptureHolder captureHolder;
        switch (this.action) {
            case 0:
                RoutingMapFragment routingMapFragment = ((RouteResultListener) this.target).fragment;
                routingMapFragment.getClass();
                // The freshest cached fix is reported to the positioner before the marker is
                // refreshed. With no cached location this step is skipped.
                Location recentLocation = LocationCache.instance.getRecentLocation();
                if (recentLocation != null) {
                    SKPositionerManager.a.reportNewGPSPosition(new SKPosition(recentLocation));
                }
                // Removes the previous advice marker, which is added again below under the same
                // fixed annotation id.
                routingMapFragment.mapView.deleteAnnotation(-2147483647);
                // The view update is skipped when the banner gallery is missing or the fragment
                // can no longer be used. In that case routeMode is left unchanged.
                if (routingMapFragment.directionBannerGallery != null && !TravelUtils.isFragmentUnavailable(routingMapFragment)) {
                    routingMapFragment.directionBannerGallery.setVisibility(0);
                    routingMapFragment.destinationInfoLayout.setVisibility(0);
                    int i = this.index;
                    // index carries the estimated minutes. Values above 90 clear the label; for
                    // example, 45 shows a formatted 45 minutes while 120 shows nothing.
                    if (i > 90) {
                        routingMapFragment.estimatedTimeView.setText("");
                    } else {
                        routingMapFragment.estimatedTimeView.setText(AppUtils.formatMinutes(i, routingMapFragment.getContext(), true));
                    }
                    List list = (List) this.payload;
                    if (list != null && !list.isEmpty()) {
                        routingMapFragment.directionBannerGallery.setAdapter(new RoutePagerAdapter(routingMapFragment, list));
                        // routeMode names a page to restore. When it is a valid page, for example
                        // 2 with four advices, that page is selected and its advice is marked.
                        // Otherwise the first advice is marked and page 0 is selected.
                        int i2 = routingMapFragment.routeMode;
                        if (i2 > -1 && routingMapFragment.directionBannerGallery.getAdapter() != null && routingMapFragment.directionBannerGallery.getAdapter().getCount() > i2) {
                            routingMapFragment.directionBannerGallery.setCurrentItem(i2);
                            SKRouteAdvice sKRouteAdvice = (SKRouteAdvice) list.get(i2);
                            if (sKRouteAdvice != null) {
                                SKCoordinate sKCoordinate = sKRouteAdvice.h;
                                routingMapFragment.mapView.addAnnotation(AppUtils.createUserMarker(-2147483647, sKCoordinate.latitude, sKCoordinate.longitude, routingMapFragment.getContext()));
                            }
                        } else {
                            SKRouteAdvice sKRouteAdvice2 = (SKRouteAdvice) list.get(0);
                            if (sKRouteAdvice2 != null) {
                                SKCoordinate sKCoordinate2 = sKRouteAdvice2.h;
                                routingMapFragment.mapView.addAnnotation(AppUtils.createUserMarker(-2147483647, sKCoordinate2.latitude, sKCoordinate2.longitude, routingMapFragment.getContext()));
                                routingMapFragment.directionBannerGallery.setCurrentItem(0);
                            }
                        }
                    } else {
                        // An empty or missing advice list detaches the adapter, which clears the
                        // banners.
                        routingMapFragment.directionBannerGallery.setAdapter(null);
                    }
                    // routeMode is used once and then reset, so the next result falls back to the
                    // first page unless it is set again.
                    routingMapFragment.routeMode = -1;
                    break;
                }
                break;
            case 1:
                // Delivers the event action in payload to each listener holder not yet removed. A
                // CopyOnWriteArraySet iterates over a snapshot, so holders can be added or removed
                // while this loop runs.
                for (ListenerHolder listenerHolder : (CopyOnWriteArraySet<ListenerHolder>) this.target) {
                    if (!listenerHolder.removed) {
                        int i3 = this.index;
                        // An index of -1 means there is no event to queue; the holder is still
                        // flagged for flushing and its listener is still invoked.
                        if (i3 != -1) {
                            listenerHolder.eventQueue.add(i3);
                        }
                        listenerHolder.flushPending = true;
                        ((EventAction) this.payload).invoke(listenerHolder.listener);
                    }
                }
                break;
            case 2:
                // Same route-result handling as case 0, for the navigation screen. Here the
                // waiting indicator is hidden first, and the position report and marker reset
                // happen only when advices exist.
                NavigationFragment navigationFragment = ((RouteCallback) this.target).fragment;
                View view = navigationFragment.waitingView;
                if (view != null) {
                    view.setVisibility(8);
                }
                if (!TravelUtils.isFragmentUnavailable(navigationFragment)) {
                    List list2 = (List) this.payload;
                    if (list2 != null && !list2.isEmpty()) {
                        navigationFragment.bannerGallery.setVisibility(0);
                        navigationFragment.destinationInfoLayout.setVisibility(0);
                        int i4 = this.index;
                        if (i4 > 90) {
                            navigationFragment.estimatedTimeView.setText("");
                        } else {
                            navigationFragment.estimatedTimeView.setText(AppUtils.formatMinutes(i4, navigationFragment.getContext(), true));
                        }
                        navigationFragment.bannerGallery.setAdapter(new RouteAdvicePagerAdapter(navigationFragment, list2));
                        Location recentLocation2 = LocationCache.instance.getRecentLocation();
                        if (recentLocation2 != null) {
                            SKPositionerManager.a.reportNewGPSPosition(new SKPosition(recentLocation2));
                        }
                        navigationFragment.mapView.deleteAnnotation(-2147483647);
                        // Availability is checked again before the page restore, and routeMode is
                        // cleared only when that restore ran.
                        if (!TravelUtils.isFragmentUnavailable(navigationFragment)) {
                            int i5 = navigationFragment.routeMode;
                            if (i5 > -1 && navigationFragment.bannerGallery.getAdapter() != null && navigationFragment.bannerGallery.getAdapter().getCount() > i5) {
                                navigationFragment.bannerGallery.setCurrentItem(i5);
                                SKRouteAdvice sKRouteAdvice3 = (SKRouteAdvice) list2.get(i5);
                                if (sKRouteAdvice3 != null) {
                                    SKCoordinate sKCoordinate3 = sKRouteAdvice3.h;
                                    navigationFragment.mapView.addAnnotation(AppUtils.createUserMarker(-2147483647, sKCoordinate3.latitude, sKCoordinate3.longitude, navigationFragment.getContext()));
                                }
                            } else {
                                SKRouteAdvice sKRouteAdvice4 = (SKRouteAdvice) list2.get(0);
                                if (sKRouteAdvice4 != null) {
                                    SKCoordinate sKCoordinate4 = sKRouteAdvice4.h;
                                    navigationFragment.mapView.addAnnotation(AppUtils.createUserMarker(-2147483647, sKCoordinate4.latitude, sKCoordinate4.longitude, navigationFragment.getContext()));
                                    navigationFragment.bannerGallery.setCurrentItem(0);
                                }
                            }
                            navigationFragment.routeMode = -1;
                        }
                    } else {
                        navigationFragment.bannerGallery.setAdapter(null);
                    }
                }
                break;
            case 3:
                // Forwards a media event: payload pairs an event id with a media period, and index
                // goes along as the third argument.
                PlayerMessages playerMessages = (PlayerMessages) ((PlayerHolder) ((BridgeHolder) this.target).playerHolder).messages;
                Pair pair = (Pair) this.payload;
                // pair.first must be an Integer and pair.second a MediaPeriodId.
                playerMessages.notifyEvent((Integer) pair.first, (MediaPeriodId) pair.second, this.index);
                break;
            case 4:
                // Reads the session future's result directly and requires it to be non-null. A
                // cancellation becomes an OperationResult with code 1 and an execution or
                // interrupt failure one with code -1, so the callback always gets a bundle.
                SessionFuture sessionFuture = (SessionFuture) this.payload;
                int i6 = this.index;
                ContentType contentType = (ContentType) this.target;
                contentType.getClass();
                OperationResult operationResult;
                try {
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    operationResult = (OperationResult) sessionFuture.result;
                    BundleUtil.checkNotNull(operationResult, "SessionResult must not be null");
                } catch (CancellationException e) {
                    BundleUtil.warn("Session operation cancelled", e);
                    operationResult = new OperationResult(1);
                } catch (ExecutionException | InterruptedException e) {
                    BundleUtil.warn("Session operation failed", e);
                    operationResult = new OperationResult(-1);
                }
                ResultCallback resultCallback = contentType.callback;
                // With no registered callback the result is dropped. A RemoteException while
                // sending is logged, not rethrown.
                if (resultCallback != null) {
                    try {
                        resultCallback.onSessionResult(contentType.sessionId, i6, operationResult.toBundle());
                    } catch (RemoteException unused) {
                        BundleUtil.error("Error in sending");
                    }
                }
                break;
            case 5:
                // Calls the listener in payload with the holder's id, its media period and index.
                CallbackHolder callbackHolder = (CallbackHolder) this.target;
                callbackHolder.getClass();
                Object obj = this.payload;
                MediaPeriodId mediaPeriodKey = callbackHolder.mediaPeriodId;
                int i7 = this.index;
                ((PlayerEventListener) obj).onEvent(callbackHolder.id, mediaPeriodKey, i7);
                break;
            case 6:
                ((DateAdapter) this.target).setSelectedPosition(this.index);
                ((ItineraryRunnable) this.payload).run();
                break;
            case 7:
                captureHolder = (CaptureHolder) this.target;
                // Relays an aborted capture sequence: payload is the capture session and index the
                // sequence id.
                captureHolder.callback.onCaptureSequenceAborted((CameraCaptureSession) this.payload, this.index);
                break;
            case 8:
                DeviceStateHolder deviceStateHolder = (DeviceStateHolder) this.target;
                CameraDevice cameraDevice = (CameraDevice) this.payload;
                // index is the camera error code passed on to onError.
                deviceStateHolder.callback.onError(cameraDevice, this.index);
                break;
            default:
                ((EventSink) ((TabMediator) this.target).sink).post(this.index, (Serializable) this.payload);
                break;
        }
    }
}
