package app.camera;

import com.google.common.util.concurrent.FutureCallback;

/** Told of a camera future's outcome: onSuccess with its value, or onFailure with the error. */
public interface FutureResultCallback<V> extends FutureCallback<V> {
}
