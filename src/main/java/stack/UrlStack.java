package stack;

import com.android.volley.toolbox.HttpResponse;
import httpstack.HttpRequest;
import java.io.IOException;
import java.util.Map;

public interface UrlStack {
    HttpResponse execute(HttpRequest request, Map<String, String> additionalHeaders) throws IOException;
}
