package app.player;

/** The playback thread of a player, which delivers the messages sent to its renderers. */
public interface MessageTarget {
}
