package formats;

public class MediaParseException extends Exception {
    public MediaParseException(String message) {
        super(message);
    }
}
