package app.rpc;

/** A connection that streams are opened on. */
public interface Transport {
}
