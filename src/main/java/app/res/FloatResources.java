package app.res;

import android.util.TypedValue;

/** Holds the TypedValue each thread reuses while reading float resources. */
public final class FloatResources {
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    private FloatResources() {
    }
}
