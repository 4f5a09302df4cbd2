package app.trip.filter;

/**
 * A screen whose back button in the toolbar leaves it.
 */
public interface BackButtonListener {

    void backButton();
}
