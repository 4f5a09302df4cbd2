package httpstack;

import app.net.http.HttpResult;

public class ClientFailure extends RequestFailure {
    public ClientFailure(HttpResult response) {
        super(response);
    }
}
