/*
 * Holds a mutable index, name and selected flag with no logic.
 */
package journal;

public final class SelectionState {
    public int index;
    public String name;
    public boolean selected;
}
