// Plain stand-in for the executor type of datatransport's internal DefaultScheduler, named by com/google/firebase/firestore/core/e_2 (kind 1), which the
// app never builds.
package executors;

public interface ExecutorHolder {
}
