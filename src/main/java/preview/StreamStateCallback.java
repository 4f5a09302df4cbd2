package preview;

import androidx.camera.view.PreviewStreamStateObserver;
import androidx.camera.view.PreviewView;

import app.function.Transform;
import app.futures.AsyncTransform;
import app.futures.FutureResults;
import futures.ResultFuture;

/**
 * Steps of the start-of-stream chain of a preview: apply waits for the capture's result to pass,
 * transform then marks the stream as STREAMING.
 */
public final class StreamStateCallback implements AsyncTransform, Transform {
    public final PreviewStreamStateObserver observer;

    public StreamStateCallback(PreviewStreamStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public ResultFuture apply(Object input) {
        // The observer holds no preview implementation to wait on, so the next step follows the
        // capture's result at once.
        return FutureResults.immediate(input);
    }

    @Override
    public Object transform(Object input) {
        observer.a(PreviewView.StreamState.STREAMING);
        return null;
    }
}
