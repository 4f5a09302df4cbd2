// Stand-in for CameraX's OptionsBundle (w0_2): options kept in insertion order in a. i = from(config), c = the empty bundle.
package androidx.camera.core.impl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

public class w0_2 implements a0_2 {
    public static final w0_2 c = new w0_2(new LinkedHashMap<>());

    public final LinkedHashMap<c_2, Object> a;

    public w0_2(LinkedHashMap<c_2, Object> a) {
        this.a = a;
    }

    public static w0_2 i(a0_2 config) {
        if (config.getClass() == w0_2.class) {
            return (w0_2) config;
        }
        LinkedHashMap<c_2, Object> copy = new LinkedHashMap<>();
        for (c_2 option : config.e()) {
            copy.put(option, config.d(option));
        }
        return new w0_2(copy);
    }

    @Override
    public Set<c_2> e() {
        return Collections.unmodifiableSet(a.keySet());
    }

    @Override
    public boolean b(c_2 option) {
        return a.containsKey(option);
    }

    @Override
    public Object d(c_2 option) {
        if (!a.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option.a);
        }
        return a.get(option);
    }
}
