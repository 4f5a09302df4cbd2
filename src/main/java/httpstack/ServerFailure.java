package httpstack;

import app.net.http.HttpResult;

public class ServerFailure extends RequestFailure {
    public ServerFailure(HttpResult response) {
        super(response);
    }
}
