/*
 * Two travel modes, walking and metro, with no data attached.
 */
package itinerary.model;

public enum TransportMode {

    WALK,
    METRO
}
