package query;

import okhttp3.OkHttpClient;

/** The app's HTTP calls: every client is built from AppUtils' shared client and shares its dispatcher. */
public final class DataQueryManager {

    /** Cancels every queued and running call. */
    public static void cancelDataQueryCalls() {
        OkHttpClient client = app.helpers.AppUtils.httpClient;
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }
}
