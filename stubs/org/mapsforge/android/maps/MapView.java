// SKELETON
package org.mapsforge.android.maps;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends android.widget.FrameLayout {
    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
