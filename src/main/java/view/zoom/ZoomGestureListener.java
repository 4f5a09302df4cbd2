/*
 * Routes gesture-detector callbacks to one of several views, with type choosing how target is
 * cast: 0 an ImageViewTouch, 1 a PinchPdfImageView, 2 a PlaceholderView, 3 a GestureImageHolder
 * and 4 GuideViews holding a map. Types 0 and 1 follow the same logic, but type 0 reads and writes
 * its state through ZoomMembers by field name while type 1 uses the view's own fields. On those
 * two types a fling posts a ScrollFlingAnimator that pans half the drag distance, a scroll pans
 * directly, and a double tap zooms around the tap point. A callback that a type does not handle
 * falls back to the base SimpleOnGestureListener.
 */
package view.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.view.component.PinchPdfImageView;

import app.bridge.GuideViews;


import app.locale.UserPrefs;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.mapsforge.android.maps.MapView;

import imageview.GestureImageHolder;

import zoom.PlaceholderView;

/**
 * target must match type; a mismatched pair fails with ClassCastException in the first callback
 * that casts it.
 */
public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int type;
    public final Object target;

    public ZoomGestureListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                ImageViewTouch imageViewTouch = (ImageViewTouch) this.target;
                // Double tap cycles the zoom. While mDoubleTapDirection is 1, each tap adds mScaleFactor, until two more
                // steps would exceed the max scale. That tap jumps to the max and sets it to -1,
                // and the next tap returns to 1.0f. Example with scale 1, step 1, max 4: taps give
                // 2, 3, 4, then 1.
                if ((boolean) ZoomMembers.get(imageViewTouch, "mDoubleTapEnabled")) {
                    ZoomMembers.set(imageViewTouch, "mUserScaled", true);
                    float scale = imageViewTouch.getScale();
                    float maxScale = imageViewTouch.getMaxScale();
                    if ((int) ZoomMembers.get(imageViewTouch, "mDoubleTapDirection") == 1) {
                        float step = (float) ZoomMembers.get(imageViewTouch, "mScaleFactor");
                        // The test looks two steps ahead, so the last step goes to the max even
                        // when one more step would still fit. With scale 2.5, step 1 and max 4,
                        // 2.5 + 2 exceeds 4, so this tap goes straight to 4.
                        if (scale + 2.0f * step <= maxScale) {
                            maxScale = scale + step;
                        } else {
                            ZoomMembers.set(imageViewTouch, "mDoubleTapDirection", -1);
                        }
                    } else {
                        ZoomMembers.set(imageViewTouch, "mDoubleTapDirection", 1);
                        maxScale = 1.0f;
                    }
                    // The target is clamped into the view's min and max before zooming, so a reset
                    // to 1.0f below the min scale lands on the min instead; 200 ms is passed with
                    // the tap point.
                    ZoomMembers.call(imageViewTouch, "zoomTo", new Class<?>[] {float.class, float.class, float.class, long.class}, Math.min(imageViewTouch.getMaxScale(), Math.max(maxScale, imageViewTouch.getMinScale())), motionEvent.getX(), motionEvent.getY(), 200L);
                    imageViewTouch.invalidate();
                }
                imageViewTouch.getClass();
                // The double tap is not consumed here: the base listener's result is returned
                // whether or not a zoom ran.
                return super.onDoubleTap(motionEvent);
            case 1:
                PinchPdfImageView pinchPdfImageView = (PinchPdfImageView) this.target;
                // This is the same cycle as type 0, but it is gated by enablePan and its direction
                // is kept in initState.
                if (pinchPdfImageView.enablePan) {
                    ZoomMembers.set(pinchPdfImageView, "mUserScaled", true);
                    float scale2 = pinchPdfImageView.getScale();
                    float maxScale2 = pinchPdfImageView.getMaxScale();
                    if (pinchPdfImageView.initState == 1) {
                        float step2 = pinchPdfImageView.zoomThreshold;
                        if (scale2 + 2.0f * step2 <= maxScale2) {
                            maxScale2 = scale2 + step2;
                        } else {
                            pinchPdfImageView.initState = -1;
                        }
                    } else {
                        pinchPdfImageView.initState = 1;
                        maxScale2 = 1.0f;
                    }
                    ZoomMembers.call(pinchPdfImageView, "zoomTo", new Class<?>[] {float.class, float.class, float.class, long.class}, Math.min(pinchPdfImageView.getMaxScale(), Math.max(maxScale2, pinchPdfImageView.getMinScale())), motionEvent.getX(), motionEvent.getY(), 200L);
                    pinchPdfImageView.invalidate();
                }
                return super.onDoubleTap(motionEvent);
            case 4:
                GuideViews guideViews = (GuideViews) this.target;
                ((org.mapsforge.android.maps.MapViewPosition) guideViews.model).j((byte) 1, 1.0f);
                // Type 4 consumes every double tap and returns true after the call on the map
                // position.
                return true;
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        switch (this.type) {
            case 4:
                // Only the map type reports down events as handled; the other types take the base
                // listener's result.
                return true;
            default:
                return super.onDown(motionEvent);
        }
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        switch (this.type) {
            case 0:
                ImageViewTouch imageViewTouch = (ImageViewTouch) this.target;
                boolean handled = false;
                // A fling pans only when scrolling is enabled, both events have one pointer, no
                // pinch is in progress and the scale differs from 1.0f, so an unzoomed image
                // ignores flings.
                if ((boolean) ZoomMembers.get(imageViewTouch, "mScrollEnabled") && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !((ScaleGestureDetector) ZoomMembers.get(imageViewTouch, "mScaleDetector")).isInProgress() && imageViewTouch.getScale() != 1.0f) {
                    // x and y are the finger's total travel from the down event to the last event,
                    // not its velocity.
                    float x = motionEvent2.getX() - motionEvent.getX();
                    float y = motionEvent2.getY() - motionEvent.getY();
                    // Velocity only decides whether the fling counts, at over 800 on either axis;
                    // the pan is half the travel, so a 400 px drag to the right pans 200 px
                    // through the animator.
                    if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
                        ZoomMembers.set(imageViewTouch, "mUserScaled", true);
                        imageViewTouch.post(new ScrollFlingAnimator(imageViewTouch, System.currentTimeMillis(), x / 2.0f, y / 2.0f));
                        imageViewTouch.invalidate();
                        handled = true;
                    }
                }
                return handled;
            case 1:
                PinchPdfImageView pinchPdfImageView = (PinchPdfImageView) this.target;
                boolean handled2 = false;
                // Type 1 gates flings on enableDoubleTap and reads the pinch state from its own
                // scaleDetector; the rest matches type 0.
                if (pinchPdfImageView.enableDoubleTap && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !pinchPdfImageView.scaleDetector.isInProgress() && pinchPdfImageView.getScale() != 1.0f) {
                    float x2 = motionEvent2.getX() - motionEvent.getX();
                    float y2 = motionEvent2.getY() - motionEvent.getY();
                    if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
                        ZoomMembers.set(pinchPdfImageView, "mUserScaled", true);
                        pinchPdfImageView.post(new ScrollFlingAnimator(pinchPdfImageView, System.currentTimeMillis(), x2 / 2.0f, y2 / 2.0f));
                        pinchPdfImageView.invalidate();
                        handled2 = true;
                    }
                }
                return handled2;
            case 3:
                GestureImageHolder gestureImageHolder = (GestureImageHolder) this.target;
                // The holder's listener is called only when it is set, the zoom ratio is at most 1
                // and both events have one pointer; it gets only the horizontal velocity, and
                // false is returned either way.
                if (gestureImageHolder.flingListener != null && !(gestureImageHolder.getZoomRatio() > 1.0f) && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1) {
                    gestureImageHolder.flingListener.onFling(motionEvent, motionEvent2, velocityX);
                }
                return false;
            case 4:
                ((MapView) ((GuideViews) this.target).mapView).c();
                return false;
            default:
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
        }
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                ImageViewTouch imageViewTouch = (ImageViewTouch) this.target;
                // A long press becomes a long click only when the view accepts long clicks and no
                // pinch is under way, so a pinch held still does not fire it.
                if (imageViewTouch.isLongClickable() && !((ScaleGestureDetector) ZoomMembers.get(imageViewTouch, "mScaleDetector")).isInProgress()) {
                    imageViewTouch.setPressed(true);
                    imageViewTouch.performLongClick();
                    return;
                }
                return;
            case 1:
                PinchPdfImageView pinchPdfImageView = (PinchPdfImageView) this.target;
                if (pinchPdfImageView.isLongClickable() && !pinchPdfImageView.scaleDetector.isInProgress()) {
                    pinchPdfImageView.setPressed(true);
                    pinchPdfImageView.performLongClick();
                    return;
                }
                return;
            case 2:
                ((PlaceholderView) this.target).getClass();
                return;
            case 3:
                GestureImageHolder gestureImageHolder = (GestureImageHolder) this.target;
                // Type 3 passes the holder's inner view to longClickListener and ignores the press
                // when no listener is set.
                View.OnLongClickListener onLongClickListener = gestureImageHolder.longClickListener;
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(gestureImageHolder.view);
                    return;
                }
                return;
            default:
                super.onLongPress(motionEvent);
                return;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        switch (this.type) {
            case 0:
                ImageViewTouch imageViewTouch = (ImageViewTouch) this.target;
                // GestureDetector reports distance as previous position minus current, so it is
                // negated to move the image with the finger; as with flings, nothing happens at
                // scale 1.0f and false is returned.
                if ((boolean) ZoomMembers.get(imageViewTouch, "mScrollEnabled") && motionEvent != null && motionEvent2 != null && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !((ScaleGestureDetector) ZoomMembers.get(imageViewTouch, "mScaleDetector")).isInProgress() && imageViewTouch.getScale() != 1.0f) {
                    ZoomMembers.set(imageViewTouch, "mUserScaled", true);
                    imageViewTouch.scrollBy(-distanceX, -distanceY);
                    imageViewTouch.invalidate();
                    return true;
                }
                return false;
            case 1:
                PinchPdfImageView pinchPdfImageView = (PinchPdfImageView) this.target;
                if (pinchPdfImageView.enableDoubleTap && motionEvent != null && motionEvent2 != null && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !pinchPdfImageView.scaleDetector.isInProgress() && pinchPdfImageView.getScale() != 1.0f) {
                    ZoomMembers.set(pinchPdfImageView, "mUserScaled", true);
                    pinchPdfImageView.scrollBy(-distanceX, -distanceY);
                    pinchPdfImageView.invalidate();
                    return true;
                }
                return false;
            case 4:
                GuideViews guideViews = (GuideViews) this.target;
                BaseTask prefs = UserPrefs.getInstance(((MapView) guideViews.mapView).getContext());
                boolean scaling = false;
                // A GPS_MODE of 2 is rewritten to 801 on any scroll of the map, whether or not a
                // pinch is running.
                if (prefs.getInt(0, "GPS_MODE") == 2) {
                    prefs.putInt(801, "GPS_MODE");
                }
                ScaleGestureDetector scaleGestureDetector = (ScaleGestureDetector) guideViews.scaleDetector;
                // While a pinch runs, the map is not moved and true is returned; otherwise the map
                // moves and false is returned, so the result only tells whether scaling was
                // active.
                if (scaleGestureDetector != null && scaleGestureDetector.isInProgress()) {
                    scaling = true;
                } else {
                    // move the map center by the scrolled pixels, clamped to the map bounds
                    float dx = -distanceX;
                    float dy = -distanceY;
                    org.mapsforge.android.maps.MapViewPosition model = (org.mapsforge.android.maps.MapViewPosition) guideViews.model;
                    // The current center is turned into pixel coordinates minus the finger
                    // movement, so the map follows the finger. For example, a center pixel x of
                    // 1000 with distanceX of -30, a 30 px move to the right, gives dx 30 and 970.
                    double lonToPixelX = app.helpers.AppUtils.longitudeToPixelX(model.c().longitude, model.d()) - dx;
                    double latToPixelY = app.helpers.AppUtils.latitudeToPixelY(model.c().latitude, model.d()) - dy;
                    // Both pixel coordinates are clamped to the range 0..tileSizeForZoom(zoom) before
                    // converting back, so the center cannot leave that range.
                    long tileSizeForZoom = app.helpers.AppUtils.getMapSize(model.d());
                    model.g(app.helpers.AppUtils.pixelYToLatitude(Math.min(Math.max(0.0d, latToPixelY), tileSizeForZoom), model.d()), app.helpers.AppUtils.pixelXToLongitude(Math.min(Math.max(0.0d, lonToPixelX), tileSizeForZoom), model.d()));
                    model.a.d();
                }
                return scaling;
            default:
                return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                long ignored = ImageViewTouch.MIN_FLING_DELTA_TIME;
                ((ImageViewTouch) target).getClass();
                return super.onSingleTapConfirmed(motionEvent);
            case 4:
                // The map type hands the confirmed single tap to the map view with a null second
                // argument and returns that call's result.
                return ((MapView) ((GuideViews) target).mapView).b(motionEvent, null);
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }
}
