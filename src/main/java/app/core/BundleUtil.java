package app.core;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.media3.common.util.UriUtil;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Shared helpers of the media and session code: log lines, state and null checks, URI
 * resolution and decoding of bundle lists.
 */
public final class BundleUtil {

    private static final String TAG = "AppMedia";

    /** Held by callers that log several lines as one block. */
    public static final Object lock = new Object();

    private BundleUtil() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logNotice(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void logWarning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logFailure(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** The object the caller is about to use; fails while it is not set yet. */
    public static <T> T release(T reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }

    /** The reference resolved against the base URI, as RFC 3986 resolves it. */
    public static Uri resolve(String baseUri, String reference) {
        return UriUtil.resolveToUri(baseUri, reference);
    }

    public static <T> ImmutableList<T> mapToList(Function<Bundle, T> decoder, List<Bundle> bundles) {
        ImmutableList.Builder<T> builder = ImmutableList.builder();
        for (Bundle bundle : bundles) {
            builder.add(decoder.apply(bundle));
        }
        return builder.build();
    }
}
