package jobs;

/** Tells whether the owner of a job is still there to take its result. */
public interface JobState {
    boolean isRunning();
}
