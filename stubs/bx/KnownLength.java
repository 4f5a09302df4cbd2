// Stand-in for gRPC's KnownLength (grpc-api is not on the class path): a stream that can tell its remaining size.
package bx;

import java.io.IOException;

public interface KnownLength {
    int available() throws IOException;
}
