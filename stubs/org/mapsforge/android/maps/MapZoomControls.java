// Stand-in for mapsforge 0.3's MapZoomControls (e = maximum, f = minimum zoom level, c/d = the zoom-in/out buttons,
// b = their hide handler, named as the code reads them).
package org.mapsforge.android.maps;

public class MapZoomControls {
    public byte e = 22;
    public byte f = 0;
    public android.view.View c, d;
    public ZoomControlsHideHandler b;
}
