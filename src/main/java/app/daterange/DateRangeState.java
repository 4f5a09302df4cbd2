/*
 * A TimeRange that also carries a Poi as details.
 */
package app.daterange;

import app.content.TimeRange;

import app.poi2.Poi;

public final class DateRangeState extends TimeRange {
    public Poi details;
}
