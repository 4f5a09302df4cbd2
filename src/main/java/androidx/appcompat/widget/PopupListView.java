package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Drop-down list of a popup. i0 is the pending hover-resolve task; when it runs it clears itself and
 * refreshes the drawable state.
 */
public class PopupListView extends ListView {
    public Runnable i0;

    public PopupListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
