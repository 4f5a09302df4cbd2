package bx;

import java.util.IdentityHashMap;

/** A fixed set of values keyed by AttributeKey; keys are matched by identity. */
public final class Attributes {
    public final IdentityHashMap a;

    public Attributes(IdentityHashMap a) {
        this.a = a;
    }
}
