// Plain stand-in for datatransport's internal SafeLoggingExecutor, named by com/google/firebase/firestore/core/e_2 (kind 1),
// which the app never builds.
package execution;

import executors.ExecutorHolder;

public class SerialExecutor implements ExecutorHolder {
    public void execute(Object action) {
        if (action instanceof Runnable) {
            ((Runnable) action).run();
        }
    }
}
