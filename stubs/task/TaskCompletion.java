// Plain stand-in for datatransport's internal TransportScheduleCallback, named by com/google/firebase/firestore/core/e_2 (kind 1), which the app never builds.
package task;

public interface TaskCompletion {
    void complete(Exception error);
}
