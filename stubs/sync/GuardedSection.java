// Plain stand-in for datatransport's internal SynchronizationGuard.CriticalSection, named by
// app/dispatch2/TaggedDispatcher (runSection), which the app never builds.
package sync;

public interface GuardedSection {
    Object runSection();
}
