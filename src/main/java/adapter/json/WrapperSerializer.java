package adapter.json;

import app.serial.ValueSerializer;

/** A serializer that hands its work to another one, which getDelegate returns. */
public abstract class WrapperSerializer extends ValueSerializer {
    public abstract ValueSerializer getDelegate();
}
