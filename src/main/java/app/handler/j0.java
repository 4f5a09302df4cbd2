package app.handler;

/** Told when the data a view waits for has been loaded. */
public interface j0 {
    void onDataLoaded();
}
