package app.list.adapter;

/**
 * Single-method consumer of one item, usable as a lambda.
 */
public interface ItemCallback<T> {
    void accept(T t);
}
