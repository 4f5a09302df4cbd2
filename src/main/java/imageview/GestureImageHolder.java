package imageview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Holds a zoomable image view with the zoom applied to it and the listeners its gestures are
 * handed on to.
 */
public class GestureImageHolder {
    public interface FlingListener {
        boolean onFling(MotionEvent start, MotionEvent end, float velocityX);
    }

    public final ImageView view;
    public final Matrix zoomMatrix = new Matrix();
    public View.OnLongClickListener longClickListener;
    public FlingListener flingListener;

    public GestureImageHolder(ImageView view) {
        this.view = view;
    }

    /** The current zoom, 1.0 when the image is not zoomed. */
    public float getZoomRatio() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }
}
