/*
 * Holds a list of items with start and end indices and a more-items flag.
 */
package travel.diff;

import java.util.ArrayList;

public final class SelectionState {
    public final ArrayList items = new ArrayList<>();
    public int startIndex;
    public int endIndex;
    public boolean hasMore;
}
