package bx;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

/** An object constructor that cannot build its type: constructing fails with the stored message (kinds 3, 4 and 5). */
public final class FailingObjectConstructor implements ObjectConstructor<Object> {
    public final String message;
    public final int kind;

    public FailingObjectConstructor(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object construct() {
        throw new JsonIOException(message);
    }
}
