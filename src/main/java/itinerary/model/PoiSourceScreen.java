/*
 * Six plain constants tagging which screen a place of interest came from.
 */
package itinerary.model;

public enum PoiSourceScreen {

    GUIDE,
    ACCOMMODATION,
    ACCOMMODATION_GENIUS,
    ADD_TO_MY_TRIP,
    FAVORITE_LIST,
    ADD_TO_MY_TRIP_FROM_FAVORITE;
}
