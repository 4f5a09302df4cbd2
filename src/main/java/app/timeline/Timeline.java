package app.timeline;

/** The windows and periods a player can play; an empty timeline has none. */
public abstract class Timeline {

    public abstract boolean isEmpty();
}
