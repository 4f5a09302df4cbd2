package app.dialog2;

/**
 * A host of StartPlanningDialog; it receives the chosen option.
 */
public interface SuggestionHost {
    void handleGeniusResult(int requestCode, int resultCode);
}
