package zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import scale.ScaleHelper;

/**
 * Pinch, drag and double-tap zoom attached to a plain ImageView: the base matrix fits the
 * drawable, the supplementary matrix holds the user's zoom and pan.
 */
public class PlaceholderView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, ScaleGestureDetector.OnScaleGestureListener {
    public Matrix baseMatrix;
    public Matrix drawMatrix;
    public Matrix suppMatrix;
    public RectF displayRect;
    public float[] matrixValues;
    public float minScale;
    public float midScale;
    public float maxScale;
    public boolean allowParentInterceptOnEdge;
    public boolean blockParentIntercept;
    // 0 left edge, 1 right edge, 2 both, -1 neither
    public int scrollEdge;
    public ImageView.ScaleType scaleType;
    public WeakReference<ImageView> imageViewRef;
    public ScaleHelper scaleHelper;
    public GestureDetector gestureDetector;
    public boolean zoomEnabled;
    private float lastX;
    private float lastY;
    private int ivTop, ivRight, ivBottom, ivLeft;

    public ImageView getImageView() {
        return imageViewRef != null ? imageViewRef.get() : null;
    }

    public Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public void setImageViewMatrix(Matrix matrix) {
        ImageView imageView = getImageView();
        if (imageView != null) {
            imageView.setImageMatrix(matrix);
        }
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return (float) Math.sqrt(Math.pow(matrixValues[Matrix.MSCALE_X], 2) + Math.pow(matrixValues[Matrix.MSKEW_Y], 2));
    }

    public RectF getDisplayRect(Matrix matrix) {
        ImageView imageView = getImageView();
        Drawable d = imageView != null ? imageView.getDrawable() : null;
        if (d == null) return null;
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the image inside the view, centring it on an axis where it is smaller. */
    public boolean checkMatrixBounds() {
        ImageView imageView = getImageView();
        RectF rect = getDisplayRect(getDrawMatrix());
        if (imageView == null || rect == null) return false;
        float height = rect.height(), width = rect.width(), dx = 0, dy = 0;
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        if (height <= viewHeight) {
            dy = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        if (width <= viewWidth) {
            dx = (viewWidth - width) / 2 - rect.left;
            scrollEdge = 2;
        } else if (rect.left > 0) {
            dx = -rect.left;
            scrollEdge = 0;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
            scrollEdge = 1;
        } else {
            scrollEdge = -1;
        }
        suppMatrix.postTranslate(dx, dy);
        setImageViewMatrix(getDrawMatrix());
        return true;
    }

    /** Fits the drawable into the view (FIT_CENTER) and clears the user's zoom. */
    public void updateBaseMatrix(Drawable d) {
        ImageView imageView = getImageView();
        if (imageView == null || d == null) return;
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        setImageViewMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < minScale || scale > maxScale) return;
        float current = getScale();
        suppMatrix.postScale(scale / current, scale / current, focalX, focalY);
        checkMatrixBounds();
    }

    /** Detaches from the image view. */
    public void recycle() {
        ImageView imageView = getImageView();
        if (imageView != null) {
            ViewTreeObserver observer = imageView.getViewTreeObserver();
            if (observer != null && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }
            imageView.setOnTouchListener(null);
        }
        gestureDetector = null;
        scaleHelper = null;
        imageViewRef = null;
    }

    @Override
    public void onGlobalLayout() {
        ImageView imageView = getImageView();
        if (imageView != null && zoomEnabled) {
            int top = imageView.getTop(), right = imageView.getRight(), bottom = imageView.getBottom(), left = imageView.getLeft();
            if (top != ivTop || right != ivRight || bottom != ivBottom || left != ivLeft) {
                updateBaseMatrix(imageView.getDrawable());
                ivTop = top;
                ivRight = right;
                ivBottom = bottom;
                ivLeft = left;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!zoomEnabled || ((ImageView) v).getDrawable() == null) return false;
        ViewParent parent = v.getParent();
        boolean handled = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1 && (scaleHelper == null || !scaleHelper.isScaling())) {
                    suppMatrix.postTranslate(ev.getX() - lastX, ev.getY() - lastY);
                    checkMatrixBounds();
                    // At an edge the parent (a pager) may take the drag over.
                    if (allowParentInterceptOnEdge && !blockParentIntercept && parent != null
                            && (scrollEdge == 2 || (scrollEdge == 0 && ev.getX() > lastX) || (scrollEdge == 1 && ev.getX() < lastX))) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (getScale() < minScale) {
                    setScale(minScale, v.getWidth() / 2f, v.getHeight() / 2f, true);
                }
                break;
        }
        if (scaleHelper != null) {
            handled = scaleHelper.onTouchEvent(ev);
        }
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            handled = true;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        float scale = getScale();
        if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
            suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            checkMatrixBounds();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
