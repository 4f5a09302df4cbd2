package app.type;

import java.lang.reflect.Type;

/** A (possibly generic) type, as serializers are looked up by. */
public class TypeToken<T> {
    public final Type type;

    public TypeToken(Type type) {
        this.type = type;
    }

    public final Type getType() {
        return type;
    }
}
