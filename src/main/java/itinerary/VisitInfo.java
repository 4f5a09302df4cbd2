package itinerary;

/** What the visit dialog shows about a visit and which of its actions it offers. */
public final class VisitInfo {
    public String title;
    public boolean locked;
    public boolean hasDirections;
    public boolean deletable;
    public boolean readOnly;
    public boolean rateItEnabled;
    public boolean rated;
    public boolean rateItVisible;
}
