/*
 * Holds an itinerary action's outcome; a null field means it was never set.
 */
package app.poi.detail;

public final class PoiActionResult {
    public Boolean checked;
    public Integer resultCode;

}
