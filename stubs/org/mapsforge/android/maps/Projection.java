// SKELETON
package org.mapsforge.android.maps;

public class Projection {
}
