// Stand-in for CameraX's Config (a0_2): a read-only set of options. e = listOptions, b = containsOption,
// d = retrieveOption (IllegalArgumentException when the option is not set), a = findOptions over the camera2
// capture-request options (the one id stem the code searches).
package androidx.camera.core.impl;

import java.util.Set;

public interface a0_2 {
    Set<c_2> e();

    boolean b(c_2 option);

    Object d(c_2 option);

    default void a(OptionMatcher matcher) {
        for (c_2 option : e()) {
            if (option.a.startsWith("camera2.captureRequest.option.") && !matcher.onOptionMatched(option)) {
                return;
            }
        }
    }

    interface OptionMatcher {
        boolean onOptionMatched(c_2 option);
    }
}
