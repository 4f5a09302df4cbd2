package app.poi.review;

import app.poi2.Poi;
import app.poi2.PoiReview;

/**
 * Holds a POI, its review and whether a tour relates to the POI. It has no logic of its own.
 */
public final class ReviewDraft {
    public Poi poi;
    public boolean pendingFlag;
    public PoiReview review;
}
