package app.dialog2;

/**
 * Marker only. StartPlanningDialog casts implementors to SuggestedItineraryActivity.
 */
public interface SuggestionHost {
}
