package app.status;

/** Told when the stream of a call can take more messages. */
public interface CallListener {

    void onStreamReady();
}
