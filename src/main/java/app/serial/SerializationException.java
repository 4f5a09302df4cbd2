package app.serial;

/**
 * A JSON value that could not be read as the type asked for.
 */
public final class SerializationException extends RuntimeException {

    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(Throwable cause) {
        super(cause);
    }
}
