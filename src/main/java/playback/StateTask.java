package playback;

import session.SessionOwner;
import session.SessionResource;

/**
 * Runs one state step chosen by kind. Kind 15 hands a resource to its owner, or closes it when the
 * owner has been closed meanwhile.
 */
public final class StateTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public StateTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                SessionOwner owner = (SessionOwner) target;
                SessionResource resource = (SessionResource) value;
                if (owner.closed.get()) {
                    resource.close();
                } else {
                    owner.resource = resource;
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown state task " + kind);
        }
    }
}
