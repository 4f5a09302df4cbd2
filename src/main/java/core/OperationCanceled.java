package core;

public class OperationCanceled extends Exception {
    public OperationCanceled(String message) {
        super(message);
    }
}
