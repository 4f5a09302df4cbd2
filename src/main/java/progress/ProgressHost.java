package progress;

/** A screen that shows or hides its progress indicator. */
public interface ProgressHost {

    void showProgress(boolean show);
}
