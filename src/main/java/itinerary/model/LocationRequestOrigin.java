/*
 * Five plain constants that tag where a location request originates.
 */
package itinerary.model;

public enum LocationRequestOrigin {
    FOR_ROUTE_POI_DETAIL,
    ADD_A_PLACE,
    FOR_ROUTE_TRIP,
    MODIFY_A_PLACE,
    LOCATION_ON_PICTURE
}
