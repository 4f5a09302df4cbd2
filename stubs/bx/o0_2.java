// Stand-in for gRPC's KnownLength (grpc-api is not on the class path): a stream that can tell its remaining size.
package bx;

import java.io.IOException;

public interface o0_2 {
    int available() throws IOException;
}
