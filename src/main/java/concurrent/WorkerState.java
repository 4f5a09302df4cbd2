package concurrent;

/** A future that its owner settles by hand. */
public class WorkerState extends WorkerResult<Object> {

    public boolean complete(Object result) {
        return set(result);
    }
}
