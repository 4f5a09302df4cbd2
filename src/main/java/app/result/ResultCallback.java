package app.result;

import androidx.activity.result.ActivityResultCallback;

/**
 * An activity result callback whose handlers receive the result as onResult(result).
 */
public interface ResultCallback extends ActivityResultCallback<Object> {

    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
