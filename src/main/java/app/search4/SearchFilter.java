package app.search4;

import app.poi2.Poi;

/**
 * A Poi that also carries a text query and an active flag.
 */
public final class SearchFilter extends Poi {

  public String query;

  public boolean active2;

  /** Set by the trip-item lookup (MultiTask): the trip's current day and main trip id. */
  public int currentDayNumber;

  public int periodType;

  /** 1 when the filter was filled from a trip visit row. */
  public int resultType;

  /** The visit's ZCREATORTYPE. */
  public String creatorType;
}
