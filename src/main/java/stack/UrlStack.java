package stack;

import com.android.volley.toolbox.a_2;
import httpstack.HttpRequest;
import java.io.IOException;
import java.util.Map;

public interface UrlStack {
    a_2 execute(HttpRequest request, Map<String, String> additionalHeaders) throws IOException;
}
