package app.handler;

/** Told when the data a view waits for has been loaded. */
public interface OnDataLoadedListener {
    void onDataLoaded();
}
