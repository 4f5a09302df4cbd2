package app.context;

import app.stream.StreamOptions;

/** Settings a transport factory is built from: the stream options and the connection spec. */
public final class AppContext {
    public StreamOptions streamOptions;
    public io.grpc.okhttp.internal.f_2 connection;
}
