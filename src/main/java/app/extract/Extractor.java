package app.extract;

/**
 * Work that reads its input and produces its output in one call.
 */
public interface Extractor {
    void process();
}
