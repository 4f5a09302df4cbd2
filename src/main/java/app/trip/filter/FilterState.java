package app.trip.filter;

import java.util.ArrayList;

/**
 * The accommodations of the current city together with two flags of the explorer map's buttons.
 */
public final class FilterState {

    /**
     * Raw list, so this class does not fix the element type.
     */
    public ArrayList entries;
    public boolean hasMetroMap;
    public boolean hideDisplayOptions;
}
