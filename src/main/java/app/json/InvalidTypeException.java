package app.json;

/** Thrown when a JSON value cannot be built for the requested type. */
public class InvalidTypeException extends RuntimeException {

    public InvalidTypeException(String message) {
        super(message);
    }
}
