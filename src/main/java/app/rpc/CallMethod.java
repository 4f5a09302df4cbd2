package app.rpc;

/** Describes the remote method a call invokes. */
public final class CallMethod {
    public final String fullName;

    public CallMethod(String fullName) {
        this.fullName = fullName;
    }
}
