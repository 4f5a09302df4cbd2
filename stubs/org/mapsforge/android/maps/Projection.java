// Stand-in for mapsforge 0.3's Projection.
package org.mapsforge.android.maps;

public interface Projection {
}
