package app.flow;

import java.util.concurrent.CancellationException;

import app.flow.collect.ElementCollector;

public final class AbortFlowException extends CancellationException {

    /**
     * Transient, so the collector is left out of serialization.
     */
    public final transient ElementCollector collector;

    @Override
    public final Throwable fillInStackTrace() {
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public AbortFlowException(final ElementCollector collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }
}
