package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

/** Saved values of a screen, by key. */
public class e0_2 {
    public final Map<String, Object> a = new HashMap<>();
}
