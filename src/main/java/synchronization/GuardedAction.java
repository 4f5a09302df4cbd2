package synchronization;

/** Work that runs while its guard is held. */
public interface GuardedAction {
    Object execute();
}
