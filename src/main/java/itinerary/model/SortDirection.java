/*
 * Three ordering outcomes, each holding its comparison sign: -1, 0 or 1.
 */
package itinerary.model;

public enum SortDirection {

    LESS(-1),
    SAME(0),
    GREATER(1);

    public final int id;

    SortDirection(int id) {
        this.id = id;
    }
}
