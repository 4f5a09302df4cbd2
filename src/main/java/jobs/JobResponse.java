package jobs;

/** The reply type a pending request is completed with; any other type is a mismatch. */
public final class JobResponse {
}
