package app.json;

/**
 * A pull reader over a JSON stream, token by token; the value serializers and JsonValues read
 * through it.
 */
public interface JsonReader {

    JsonToken peek();

    boolean hasNext();

    void beginArray();

    void endArray();

    void beginObject();

    void endObject();

    String nextName();

    String nextString();

    int nextInt();

    long nextLong();

    Number nextNumber();

    boolean nextBoolean();

    void nextNull();

    void skipValue();

    /** The JSON path of the current position; usePrevious points at the value just read. */
    String getPath(boolean usePrevious);

    /** The path and position, for error messages. */
    String location(boolean usePrevious);
}
