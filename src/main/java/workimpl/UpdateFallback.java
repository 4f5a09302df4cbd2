package workimpl;

/** What runs when there is no work to update under the name: the work is enqueued anew. */
public interface UpdateFallback {

    void invoke();
}
