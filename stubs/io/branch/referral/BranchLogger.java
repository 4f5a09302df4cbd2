// Stand-in for Branch's BranchLogger: writes to the Android log (a, e, f and c named as the code calls them).
package io.branch.referral;

import android.util.Log;

public class BranchLogger {
    public enum BranchLogLevel { ERROR, WARN, INFO, DEBUG, VERBOSE }

    private static final String TAG = "BranchSDK";

    /** Whether logging is on. */
    public static boolean c;
    private static BranchLogLevel level = BranchLogLevel.DEBUG;

    public static void c(BranchLogLevel logLevel) {
        level = logLevel;
    }

    public static void a(String message) {
        if (c && level.compareTo(BranchLogLevel.DEBUG) >= 0) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        if (c && level.compareTo(BranchLogLevel.VERBOSE) >= 0) {
            Log.v(TAG, message);
        }
    }

    public static void f(String message) {
        if (c && level.compareTo(BranchLogLevel.WARN) >= 0) {
            Log.w(TAG, message);
        }
    }
}
