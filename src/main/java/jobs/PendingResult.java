package jobs;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CancellationException;

/** A request waiting for its reply: completed with the reply, or cancelled when the requests are flushed. */
public class PendingResult {
    public final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public Task<Object> getTask() {
        return source.getTask();
    }

    public void complete(Object result) {
        source.trySetResult(result);
    }

    public void cancel() {
        source.trySetException(new CancellationException("Request cancelled"));
    }
}
