/*
 * Keeps a message's default instance together with the parser from its getParserForType, rejecting
 * a null instance through TripHelper.checkNotNull; sizeCache is always -1 and localCache is one
 * ThreadLocal shared by all instances.
 */
package app.proto2;

import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;

import app.trip.support.TripHelper;

public final class ParserHolder {
    public static final ThreadLocal localCache = new ThreadLocal();
    public final int sizeCache;
    public final GeneratedMessageLite defaultInstance;

    public final Parser parser;

    public ParserHolder(GeneratedMessageLite defaultInstance) {
        TripHelper.checkNotNull(defaultInstance, "defaultInstance cannot be null");
        this.defaultInstance = defaultInstance;
        parser = defaultInstance.getParserForType();
        sizeCache = -1;
    }
}
