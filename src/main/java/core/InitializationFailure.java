package core;

public class InitializationFailure extends Exception {
    public InitializationFailure(Throwable cause) {
        super(cause);
    }
}
