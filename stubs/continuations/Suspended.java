// Stand-in for kotlin's internal CoroutineSingletons (the COROUTINE_SUSPENDED marker), named by
// app/util3/AppUtils.runSuspendCall.
package continuations;

public enum Suspended {
    COROUTINE_SUSPENDED
}
