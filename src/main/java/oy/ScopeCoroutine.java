package oy;

/** A scope coroutine: its result completes it once, through makeCompletingOnce. */
public abstract class ScopeCoroutine {
    /**
     * Completes with the given result once. Returns jy.JobStates.COMPLETING_WAITING_CHILDREN while children still run,
     * else the final state (a jy.CompletedExceptionally when it failed).
     */
    public abstract Object makeCompletingOnce(Object result);
}
