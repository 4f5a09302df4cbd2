package app.proto;

import com.google.protobuf.c2_2;
import com.google.protobuf.j0;
import com.google.protobuf.o0_2;

/**
 * Builder that only forwards its parent to the superclass and adds no state of its own.
 */
public final class GeneratedMessageBuilder
        extends j0
        implements c2_2 {

    public GeneratedMessageBuilder(o0_2 parent) {
        super(parent);
    }
}
