package app.proto2;

import com.google.protobuf.a0_2;

public abstract class RegistryHolder {

    /**
     * Volatile, so a replaced registry is seen by all threads.
     */
    public static volatile a0_2 registry = a0_2.a();
}
