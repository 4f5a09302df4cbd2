package results;

import androidx.activity.result.ActivityResultCallback;

/** Told the result of an activity started for one; registers as the activity result callback. */
public interface ResultCallback extends ActivityResultCallback<Object> {
    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
