package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Drop-down list of a popup. i0 is the pending hover-resolve task; when it runs it clears itself and
 * refreshes the drawable state.
 */
public class o1_2 extends ListView {
    public Runnable i0;

    public o1_2(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
