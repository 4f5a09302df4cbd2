package http;

/**
 * An HTTP/1 exchange as its body sinks see it: the buffered sink the request is written to, and
 * the exchange state a closed body moves on (3: request body written).
 */
public final class HttpStreamCodec {
    public Object sink;
    public int state;
}
