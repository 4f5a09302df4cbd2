package jy;

/** A job state completed by a thrown cause. */
public class CompletedExceptionally {
    public final Throwable a;
    private volatile boolean handled;

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.a = cause;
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
        return getClass().getSimpleName() + "[" + a + "]";
    }
}
