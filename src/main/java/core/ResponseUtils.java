package core;

import app.net.http.HttpResult;
import httpstack.HttpRequest;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ResponseUtils {
    private ResponseUtils() {
    }

    /** A 304 answer: the cached body is still valid, so none is carried. */
    public static HttpResult notModified(HttpRequest request, long networkTimeMs, List<?> headers) {
        return new HttpResult(304, null, true, networkTimeMs, headers);
    }

    public static byte[] readBytes(InputStream in, int contentLength, Object pool) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 1024);
        byte[] buffer = new byte[1024];
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
