package base;

/** Root of the event handler types; BaseEventHandler adds nothing to it, and no handler needs a member of it. */
public abstract class EventSourceBase {
}
