package app.sorting;

import java.util.Comparator;

import app.poi2.Poi;

/**
 * Orders the POIs of a day from the one most worth keeping to the least: POIs at least as popular
 * as the floor come first, then higher ratings, then higher popularity.
 */
public final class PoiPriorityComparator implements Comparator<Poi> {

    public final int popularityFloor;

    public PoiPriorityComparator(int popularityFloor) {
        this.popularityFloor = popularityFloor;
    }

    @Override
    public int compare(Poi first, Poi second) {
        boolean firstPopular = first.popularity >= popularityFloor;
        boolean secondPopular = second.popularity >= popularityFloor;
        if (firstPopular != secondPopular) {
            return firstPopular ? -1 : 1;
        }
        int byRating = Float.compare(second.rating, first.rating);
        if (byRating != 0) {
            return byRating;
        }
        return Integer.compare(second.popularity, first.popularity);
    }
}
