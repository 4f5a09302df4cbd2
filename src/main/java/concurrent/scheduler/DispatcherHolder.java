package concurrent.scheduler;

/** The shared default dispatcher whose scheduler also runs the IO work. */
public final class DispatcherHolder {
    public static final TaskDispatcher dispatcher = new DefaultDispatcher();

    private DispatcherHolder() {
    }
}
