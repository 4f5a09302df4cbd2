/*
 * Pairs a fixed type with a mutable count and item list.
 */
package app.trip.state;

import java.util.ArrayList;

public final class ListHolder {
    public int count;
    public ArrayList items;
    public final int type;

    public ListHolder(int type) {
        this.type = type;
    }
}
