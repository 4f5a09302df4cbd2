package app.bridge;

/** The parts of a request being built: its URL and its header builder. */
public final class RequestBuilder {
    public Object url;
    public Object headers;
}
