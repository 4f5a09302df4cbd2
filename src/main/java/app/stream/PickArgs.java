package app.stream;

import app.rpc.CallConfig;
import app.rpc.CallMethod;
import app.rpc.Headers;

/** What a picker knows about the call it picks an endpoint for. */
public final class PickArgs {
    public final CallMethod method;
    public final Headers headers;
    public final CallConfig callOptions;

    public PickArgs(CallMethod method, Headers headers, CallConfig callOptions) {
        this.method = method;
        this.headers = headers;
        this.callOptions = callOptions;
    }
}
