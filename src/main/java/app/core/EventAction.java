/*
 * Single-method callback that ListenerSet queues together with an event flag; it receives one
 * untyped argument.
 */
package app.core;

public interface EventAction {
    void invoke(Object obj);
}
