package callback;

import androidx.activity.result.ActivityResultCallback;

/**
 * Result callback for screens opened only for the user to change a setting (kind 23 and 25: wireless
 * settings with "try later", kind 27: the trip screen's settings launcher). Nothing is done with
 * the result; the screen picks up the new state when it resumes.
 */
public final class DelayedCallback implements ActivityResultCallback<Object> {

    public final int kind;

    public DelayedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
    }
}
