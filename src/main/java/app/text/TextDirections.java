package app.text;

import app.menu.sheet.MenuSheetCallback;

/** The text direction heuristics in use. */
public final class TextDirections {
    /** First strong character decides; left-to-right when there is none. */
    public static final MenuSheetCallback defaultHeuristic = new MenuSheetCallback(DirectionAlgorithm.FIRST_STRONG, false);

    private TextDirections() {
    }
}
