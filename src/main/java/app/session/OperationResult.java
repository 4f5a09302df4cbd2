package app.session;

import android.os.Bundle;
import android.os.SystemClock;

/** The outcome of a session command: a result code, extras and when it completed. */
public final class OperationResult {
    public static final int RESULT_SUCCESS = 0;

    private static final String FIELD_RESULT_CODE = "0";
    private static final String FIELD_EXTRAS = "1";
    private static final String FIELD_COMPLETION_TIME_MS = "2";

    public final int resultCode;
    public final Bundle extras;
    public final long completionTimeMs;

    public OperationResult(int resultCode) {
        this(resultCode, Bundle.EMPTY);
    }

    public OperationResult(int resultCode, Bundle extras) {
        this.resultCode = resultCode;
        this.extras = new Bundle(extras);
        this.completionTimeMs = SystemClock.elapsedRealtime();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(FIELD_RESULT_CODE, resultCode);
        bundle.putBundle(FIELD_EXTRAS, extras);
        bundle.putLong(FIELD_COMPLETION_TIME_MS, completionTimeMs);
        return bundle;
    }
}
