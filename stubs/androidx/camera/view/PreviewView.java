// SKELETON
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;

public class PreviewView extends android.widget.FrameLayout {
    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
