package o7;

import httpstack.HttpRequest;
import httpstack.RequestFailure;

/** A request whose parsed response is handed back on the delivery thread. */
public abstract class Request<T> extends HttpRequest {
    private boolean canceled;
    private boolean responseDelivered;

    public Request(String url) {
        super(url);
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void markDelivered() {
        responseDelivered = true;
    }

    public void finish(String tag) {
        addMarker(tag);
    }

    public abstract void deliverResponse(T response);

    public abstract void deliverError(RequestFailure error);
}
