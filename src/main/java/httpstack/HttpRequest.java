package httpstack;

import java.util.ArrayList;
import java.util.List;
import retry.BackoffPolicy;

public class HttpRequest {
    public static final class CacheEntry {
        public String etag;
        public long lastModified;
    }

    public final String url;
    public CacheEntry cacheEntry;
    public BackoffPolicy retryPolicy = new BackoffPolicy(2500, 1, 1f);
    public boolean retryServerErrors;
    public boolean retryConnectionErrors;
    public final List<String> markers = new ArrayList<>();

    public HttpRequest(String url) {
        this.url = url;
    }



    public int getTimeoutMs() {
        return retryPolicy.timeoutMs;
    }

    public boolean shouldRetryServerErrors() {
        return retryServerErrors;
    }

    public boolean shouldRetryConnectionErrors() {
        return retryConnectionErrors;
    }

    public void addMarker(String marker) {
        HttpLog.log("%s: %s", url, marker);
        markers.add(marker);
    }

    @Override
    public String toString() {
        return "[ ] " + url;
    }
}
