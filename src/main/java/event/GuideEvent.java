package event;

/** Tells the map that the guide data changed; the map then resolves its guide again. */
public final class GuideEvent {
}
