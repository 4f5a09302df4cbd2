package app.flow;

/**
 * Declares state only: a slot array, a size and a next index.
 */
public abstract class SlotBuffer {

    public DatabaseOpenHelper[] slots;
    public int size;
    public int nextIndex;
}
