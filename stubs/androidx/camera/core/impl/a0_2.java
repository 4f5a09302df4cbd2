// Stand-in for CameraX's Config (a0_2): a read-only set of options. e = listOptions, b = containsOption,
// d = retrieveOption (IllegalArgumentException when the option is not set).
package androidx.camera.core.impl;

import java.util.Set;

public interface a0_2 {
    Set<c_2> e();

    boolean b(c_2 option);

    Object d(c_2 option);
}
