package app.proto2;

import com.google.protobuf.l2_2;
import com.google.protobuf.o0_2;

import app.trip.support.TripHelper;

public final class ParserHolder {
    public static final ThreadLocal localCache = new ThreadLocal();
    public final int sizeCache;
    public final o0_2 defaultInstance;

    public final l2_2 parser;

    public ParserHolder(o0_2 defaultInstance) {
        // A null default instance fails here, before getParserForType is called on it.
        TripHelper.checkNotNull(defaultInstance, "defaultInstance cannot be null");
        this.defaultInstance = defaultInstance;
        // The parser is taken once and kept for the life of the holder.
        parser = defaultInstance.getParserForType();
        sizeCache = -1;
    }
}
