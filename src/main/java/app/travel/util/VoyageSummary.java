/*
 * Result holder pairing the main trip's update flag with its name.
 */
package app.travel.util;

public final class VoyageSummary {
    public boolean hasUpdates;
    public String voyageName;
}
