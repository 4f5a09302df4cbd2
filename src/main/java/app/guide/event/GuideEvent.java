package app.guide.event;

/** Posted when the guide's location changes; observers refresh on it and read nothing from it. */
public final class GuideEvent {
}
