package app.retry;

import androidx.fragment.app.FragmentActivity;

import app.database.TaskCallback;
import app.helpers2.AppHelpers;
import app.util5.UrlClickListener;

/**
 * A callback whose behaviour is chosen by kind. Kind 19 opens the links of an activity's text;
 * kinds 3, 4 and 27 are handed to download and unpack steps as their callback.
 */
public final class RetryAction implements TaskCallback, UrlClickListener, app.task.Observer {
    public final Object target;
    public final int kind;

    public RetryAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** As a download or unpack step's callback it never cancels the step. */
    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public void onUrlClicked(String url) {
        switch (kind) {
            case 19:
                AppHelpers.openDocument((FragmentActivity) target, url);
                return;
            default:
                return;
        }
    }
}
