package httpstack;

import app.net.http.HttpResult;

public class AuthFailure extends RequestFailure {
    public AuthFailure(HttpResult response) {
        super(response);
    }
}
