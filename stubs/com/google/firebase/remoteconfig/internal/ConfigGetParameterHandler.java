// Stand-in for Firebase Remote Config's internal ConfigGetParameterHandler: tells a listener which parameter was read.
package com.google.firebase.remoteconfig.internal;

import java.util.function.BiConsumer;

public class ConfigGetParameterHandler {
    @SuppressWarnings("unchecked")
    public static void a(BiConsumer listener, String key, ConfigContainer container) {
        listener.accept(key, container);
    }
}
