/*
 * Carries the mode 0 output of MultiModeTask: the item JSON, the type text and the activity flag.
 */
package app.reminder;

public final class TripResult {

    public String json;
    public String type;
    public boolean flag;
}
