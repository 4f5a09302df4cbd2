package app.http.hpack;

/** Hands out ids one after another; see {@link HpackWriter} in its id generator mode. */
public interface TrackIdGenerator {
    void generateNewId();

    void checkIdGenerated();
}
