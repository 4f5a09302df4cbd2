/*
 * Wraps one PoiDetailFragment2 reference in a final field set at construction.
 */
package app.poi.detail;

public final class PoiFragmentHolder {
    public final PoiDetailFragment2 fragment;

    public PoiFragmentHolder(PoiDetailFragment2 poiDetailFragment2) {
        this.fragment = poiDetailFragment2;
    }
}
