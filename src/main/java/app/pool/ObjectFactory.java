package app.pool;

/**
 * Makes a new object when a pool has none to hand out.
 */
public interface ObjectFactory {

    Object create();
}
