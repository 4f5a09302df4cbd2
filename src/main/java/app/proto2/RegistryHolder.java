/*
 * Shares one volatile extension registry, starting as the empty registry.
 */
package app.proto2;

import com.google.protobuf.ExtensionRegistryLite;

public abstract class RegistryHolder {

    public static volatile ExtensionRegistryLite registry = ExtensionRegistryLite.getEmptyRegistry();
}
