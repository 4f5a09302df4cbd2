package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Drop-down list of a popup. resolveHoverTask is the pending hover-resolve task; when it runs it clears itself and
 * refreshes the drawable state.
 */
public class PopupListView extends ListView {
    public Runnable resolveHoverTask;

    public PopupListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
