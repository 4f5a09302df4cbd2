// Stand-in for mapsforge 0.3's ZoomControls click listener: kind 0 zooms in, 1 zooms out by one level.
package org.mapsforge.android.maps;

import android.view.View;

public final class ZoomClickListener implements View.OnClickListener {
    private final MapViewPosition position;
    private final int kind;

    public ZoomClickListener(MapViewPosition position, int kind) {
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        position.h((byte) (position.d() + (kind == 0 ? 1 : -1)), true);
    }
}
