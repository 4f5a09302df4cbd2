package app.observe;

/** Follows a playing animation or clip: its progress, buffering, end and dismissal. */
public interface Observer {
    void onProgressChanged(int position, float progress);

    void onBufferChanged(int newBufferedPosition);

    void onCompleted();

    void onDismissed();
}
