package app.bridge;

import java.util.Map;

/** A server call ready to be sent as JSON: the URL and the parameters of its body. */
public class JsonPackage {
    public final String url;
    public final Map<String, String> params;

    public JsonPackage(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }
}
