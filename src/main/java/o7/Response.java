package o7;

import httpstack.RequestFailure;

/** A parsed response, or the failure that stood in its place. */
public final class Response<T> {
    public final T result;
    public final RequestFailure error;
    public boolean intermediate = false;

    public Response(T result, RequestFailure error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
