package app.progress;

/** Told when a page or request starts and stops loading, to show and hide its progress. */
public interface LoadingCallback {
    void onLoadingStarted();

    void onLoadingFinished();
}
