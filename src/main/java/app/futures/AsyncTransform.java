package app.futures;

import futures.ResultFuture;

/**
 * Turns an input into a future of its result.
 */
public interface AsyncTransform {
    ResultFuture apply(Object input) throws Exception;
}
