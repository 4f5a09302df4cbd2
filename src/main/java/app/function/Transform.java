package app.function;

/**
 * Maps one value to another.
 */
public interface Transform {
    Object transform(Object input);
}
