/*
 * Maps each Proxy.Type ordinal to a small case number: DIRECT gives 1, HTTP gives 2, and other
 * types stay 0.
 */
package app.connection;

import java.net.Proxy;

// Switch lookup table from Proxy.Type ordinals to case labels
public abstract class ProxyTypes {

    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        int[] is = new int[Proxy.Type.values().length];
        // A NoSuchFieldError is swallowed so that a missing constant leaves its entry at 0 instead
        // of failing class loading.
        try {
            is[Proxy.Type.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Proxy.Type.HTTP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$java$net$Proxy$Type = is;
    }
}
