package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.guide.map.MultiTypeHandler;

/**
 * Holder shared by several small builders. b is the list they fill: header names and values in
 * turn for a header builder (build() makes the headers), a zip archive's file headers, the
 * quirks of a camera (looked up by class with e), or "key=value" notes added with b(value, key).
 * a is the view-to-animator cache kept per view.
 */
public final class z0_2 {
    public static final WeakHashMap a = new WeakHashMap();

    public final ArrayList<String> b = new ArrayList<>();

    public final MultiTypeHandler build() {
        return new MultiTypeHandler(this);
    }

    public final Object e(Class quirkClass) {
        for (Object quirk : (ArrayList) b) {
            if (quirk.getClass() == quirkClass) {
                return quirk;
            }
        }
        return null;
    }

    public final z0_2 b(Object value, String key) {
        b.add(key + "=" + value);
        return this;
    }

    @Override
    public String toString() {
        return b.toString();
    }
}
