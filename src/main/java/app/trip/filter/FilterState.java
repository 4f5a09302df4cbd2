package app.trip.filter;

import java.util.ArrayList;

/**
 * A list of entries together with two flags.
 */
public final class FilterState {

    /**
     * Raw list, so this class does not fix the element type.
     */
    public ArrayList entries;
    public boolean expanded;
    public boolean hidden;
}
