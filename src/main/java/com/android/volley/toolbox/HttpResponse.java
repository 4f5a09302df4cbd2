package com.android.volley.toolbox;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * An answer of the URL stack: status code (a), headers (b), content length (c) and body stream (d).
 * Built with no arguments it is the empty buffer holder the body is read with.
 */
public final class HttpResponse {
    public final int a;
    public final List<Object> b;
    public final int c;
    public final InputStream d;

    public HttpResponse() {
        this(0, Collections.emptyList(), -1, null);
    }

    public HttpResponse(int statusCode, List<Object> headers, int contentLength, InputStream content) {
        this.a = statusCode;
        this.b = headers;
        this.c = contentLength;
        this.d = content;
    }
}
