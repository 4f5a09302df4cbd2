// Plain stand-in for grpc-okhttp's internal OutboundFlowController.WriteStatus, named by app/core/MultiSourceCache,
// which the app never builds.
package transport;

public final class WriteStatus {
    public int numWrites;
}
