package httpstack;

import app.net.http.HttpResult;

public class RequestFailure extends Exception {
    public final HttpResult networkResponse;

    public RequestFailure() {
        this.networkResponse = null;
    }

    public RequestFailure(HttpResult response) {
        this.networkResponse = response;
    }

    public RequestFailure(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }
}
