package app.rpc;

import java.util.Collections;
import java.util.Map;

/** Immutable key/value attributes of a subchannel or endpoint. */
public final class AttributeSet {
    public static final AttributeSet EMPTY = new AttributeSet(Collections.emptyMap());

    public final Map<Object, Object> values;

    public AttributeSet(Map<Object, Object> values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeSet && values.equals(((AttributeSet) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
