// Stand-in for CameraX's TagBundle (n1_2): a holds the tags by key.
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

public class n1_2 {
    public final Map<String, Object> a = new HashMap<>();
}
