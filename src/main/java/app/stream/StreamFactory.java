package app.stream;

import app.rpc.CallConfig;
import app.rpc.CallMethod;
import app.rpc.Headers;
import app.rpc.StreamTracer;
import app.rpc.Transport;

/**
 * Creates a new stream for a call.
 */
public interface StreamFactory extends Transport {
    /**
     * Returns the stream for one call, given its method, headers, options and tracers.
     */
    Graphic newStream(
            CallMethod method, Headers headers, CallConfig callOptions, StreamTracer[] tracers);
}
