package app.futures;

import futures.ResultFuture;

public final class FutureResults {
    private FutureResults() {
    }

    /** A future already completed with value. */
    public static ResultFuture immediate(Object value) {
        ResultFuture future = new ResultFuture();
        future.complete(value);
        return future;
    }
}
