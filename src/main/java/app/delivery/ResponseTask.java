package app.delivery;

/**
 * Runs one delivery step chosen by kind. Kind 8 hands a parsed response to its request on the
 * delivery thread.
 */
public final class ResponseTask implements Runnable {
    private final Object request;
    private final Object response;
    private final Object callback;
    private final boolean flag;
    private final int kind;

    public ResponseTask(Object request, Object response, Object callback, boolean flag, int kind) {
        this.request = request;
        this.response = response;
        this.callback = callback;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
            default: {
                o7.Request request = (o7.Request) this.request;
                o7.Response response = (o7.Response) this.response;
                // A request cancelled while its response was parsed gets nothing delivered.
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery");
                    return;
                }
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
                // An intermediate response keeps the request open for the final one.
                if (response.intermediate) {
                    request.addMarker("intermediate-response");
                } else {
                    request.finish("done");
                }
                if (callback != null) {
                    ((Runnable) callback).run();
                }
            }
        }
    }
}
