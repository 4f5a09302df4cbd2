/*
 * Eleven plain constants naming navigation steps, from turns to metro and transit.
 */
package itinerary.model;

public enum TurnDirection {

    RIGHT,
    LEFT,
    SLIGHT_RIGHT,
    SLIGHT_LEFT,
    CONTINUE,
    HEAD,
    ENTER,
    EXIT,
    TAKEMETRO,
    STOP,
    TRANSIT
}
