package httpstack;

public class ConnectionFailure extends NetworkFailure {
    public ConnectionFailure() {
    }

    public ConnectionFailure(Throwable cause) {
        initCause(cause);
    }
}
