package runtime;

/** Stand-in for a library static the shrinker left read by a no-op lambda (not named): plain holder. */
public final class RuntimeConfig {
    public static int value;
}
