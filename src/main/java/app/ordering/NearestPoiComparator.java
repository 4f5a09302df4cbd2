package app.ordering;

import java.util.Comparator;
import java.util.List;

import app.poi2.Poi;

/**
 * Orders POIs by their distance to the closest POI of a reference list (kind 1), nearest first; with
 * an empty list every POI ties and the order is kept.
 */
public final class NearestPoiComparator implements Comparator<Poi> {
    public final List<Poi> reference;
    public final int kind;

    public NearestPoiComparator(List<Poi> reference, int kind) {
        this.reference = reference;
        this.kind = kind;
    }

    private double nearest(Poi poi) {
        double best = Double.MAX_VALUE;
        for (Poi other : reference) {
            best = Math.min(best, other.distanceFromPoi(poi));
        }
        return best;
    }

    @Override
    public int compare(Poi a, Poi b) {
        return Double.compare(nearest(a), nearest(b));
    }
}
