package app.sticky;

/**
 * A list row that heads a section and stays pinned while its section scrolls.
 */
public interface StickyHeader {
}
