package app.poi.review;

import app.poi2.Poi;
import app.poi2.PoiReview;

/**
 * Holds a POI, its review and a loaded flag. It has no logic of its own.
 */
public final class ReviewDraft {
    public Poi poi;
    public boolean loaded;
    public PoiReview review;
}
