package oy;

/** A scope coroutine: its result completes it once, through P. */
public abstract class ScopeCoroutine {
    /**
     * Completes with the given result once. Returns jy.JobStates.e while children still run,
     * else the final state (a jy.CompletedExceptionally when it failed).
     */
    public abstract Object P(Object result);
}
