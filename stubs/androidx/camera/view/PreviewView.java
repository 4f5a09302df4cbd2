// Stand-in for CameraX's PreviewView (a camera device can't be had): a plain view whose surface provider takes no frames.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    public enum StreamState { IDLE, STREAMING }

    private final Preview.SurfaceProvider surfaceProvider = request -> { };
    /** The provider that takes the view's output requests (T). */
    public app.util.SurfaceListener T;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
