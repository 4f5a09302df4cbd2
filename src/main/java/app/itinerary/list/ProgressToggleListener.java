package app.itinerary.list;

/** Shows or hides the progress of one item while it works. */
public interface ProgressToggleListener {
    void setProgressVisible(boolean visible);
}
