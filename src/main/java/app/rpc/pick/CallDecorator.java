package app.rpc.pick;

/** Adds details to a call once its endpoint is picked. */
public interface CallDecorator {
}
