package com.android.volley.toolbox;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * An answer of the URL stack: status code, headers, content length and body stream.
 * Built with no arguments it is the empty buffer holder the body is read with.
 */
public final class HttpResponse {
    public final int statusCode;
    public final List<Object> headers;
    public final int contentLength;
    public final InputStream content;

    public HttpResponse() {
        this(0, Collections.emptyList(), -1, null);
    }

    public HttpResponse(int statusCode, List<Object> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }
}
