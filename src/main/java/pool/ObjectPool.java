package pool;

import com.android.volley.toolbox.HttpResponse;

import httpstack.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stack.UrlStack;

/**
 * The URL stack the request queue's network runs on: one HttpURLConnection per request, with
 * maxPoolSize kept as the bound of reusable keep-alive connections.
 */
public final class ObjectPool implements UrlStack {
    public final int maxPoolSize;

    public ObjectPool(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
    }

    @Override
    public HttpResponse execute(HttpRequest request, Map<String, String> additionalHeaders) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            connection.disconnect();
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<Object> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new AbstractMap.SimpleImmutableEntry<>(field.getKey(), value));
                }
            }
        }
        // No body for informational, 204 and 304 answers.
        if ((responseCode >= 100 && responseCode < 200) || responseCode == 204 || responseCode == 304) {
            connection.disconnect();
            return new HttpResponse(responseCode, headers, -1, null);
        }
        InputStream content;
        try {
            content = connection.getInputStream();
        } catch (IOException e) {
            content = connection.getErrorStream();
        }
        return new HttpResponse(responseCode, headers, connection.getContentLength(), content);
    }
}
