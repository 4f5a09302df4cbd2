package jy;

/** Short names for debug output. */
public final class DebugNames {

    private DebugNames() {
    }

    public static String hexIdentity(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
