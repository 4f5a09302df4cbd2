// Plain stand-in for gRPC's Metadata (gRPC is not on the class path), named by app/ui/callback/MultiCallback.
package rpc;

public final class RequestHeaders {
}
