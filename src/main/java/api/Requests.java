package api;

import okhttp3.Request;

/** Builds a plain HTTP request: R sets the URL, O makes it a GET and f builds it. */
public final class Requests {
    private final Request.Builder builder = new Request.Builder();

    public static Requests newBuilder() {
        return new Requests();
    }

    public Requests R(String url) {
        builder.url(url);
        return this;
    }

    public Requests O() {
        builder.get();
        return this;
    }

    public Request f() {
        return builder.build();
    }
}
