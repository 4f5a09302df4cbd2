// Plain stand-in for grpc-okhttp's internal OutboundFlowController.Transport, named by app/core/MultiSourceCache,
// which the app never builds.
package transport;

public interface StreamTransport {
    StreamWindow[] activeStreams();
}
