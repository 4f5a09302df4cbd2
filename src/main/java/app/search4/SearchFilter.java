package app.search4;

import app.poi2.Poi;

/**
 * A Poi that also carries a text query and an active flag.
 */
public final class SearchFilter extends Poi {

  public String query;

  public boolean active2;
}
