package jy;

/** A job state completed by a thrown cause. */
public class CompletedExceptionally {
    public final Throwable cause;
    private volatile boolean handled;

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }

    public final boolean isHandled() {
        return handled;
    }

    public final boolean makeHandled() {
        boolean was = handled;
        handled = true;
        return !was;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + cause + "]";
    }
}
