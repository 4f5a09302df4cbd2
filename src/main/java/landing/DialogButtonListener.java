package landing;

/** A screen whose error dialog offers a retry button. */
public interface DialogButtonListener {

    void onRetry();
}
