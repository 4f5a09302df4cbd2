package cleanup;

import session.SessionResource;

/**
 * Runs one closing step chosen by kind. Kind 5 closes a session resource that its owner no longer
 * hands on.
 */
public final class CloseTask implements Runnable {
    public final Object target;
    public final int kind;

    public CloseTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((SessionResource) target).close();
                return;
            default:
                throw new IllegalStateException("Unknown close task " + kind);
        }
    }
}
