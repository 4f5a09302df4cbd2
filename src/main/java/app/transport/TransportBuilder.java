package app.transport;

import app.stream.StreamOptions;

/**
 * Builds transports with the given stream options over the given connection.
 */
public final class TransportBuilder {
    public final StreamOptions options;
    public final io.grpc.okhttp.internal.f_2 connection;

    public TransportBuilder(StreamOptions options, io.grpc.okhttp.internal.f_2 connection) {
        this.options = options;
        this.connection = connection;
    }
}
