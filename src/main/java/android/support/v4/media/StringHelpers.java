package android.support.v4.media;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** Shared string and transaction helpers. */
public final class StringHelpers {
    public static FragmentTransaction beginTransaction(FragmentManager owner, FragmentManager manager) {
        return manager.beginTransaction();
    }

    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }

    public static String prefixed(long value, String prefix) {
        return prefix + value;
    }

    public static String joinWithInfix(String prefix, Object first, Object second, String infix) {
        return prefix + first + infix + second;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String wrap(String first, Object second, String third) {
        return first + second + third;
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder newBuilderWithValue(String prefix, String infix, Object value) {
        return new StringBuilder(prefix).append(value).append(infix);
    }

    public static String concat(String first, String second, String third, Object fourth) {
        return first + second + third + fourth;
    }
}
