package views;

/**
 * The view tags a player writes on its views: under timestampTagId the time they were shown, and
 * the tag under clearTagId is cleared; -1 leaves a tag alone.
 */
public final class PlayerImpl {
    public int timestampTagId = -1;
    public int clearTagId = -1;
}
