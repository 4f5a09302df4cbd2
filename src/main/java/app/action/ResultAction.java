/*
 * Declares a result-handling contract: readiness check, consuming a result, producing a value and
 * reset.
 */
package app.action;

public interface ResultAction {
    boolean isReady();

    boolean consume(Object result);

    Object getValue();

    void reset();
}
