/*
 * Callback for a new position given as a group index and an index within that group.
 */
package app.dialog2;

public interface IndexChangeListener {
    void onIndexChanged(int groupIndex, int subItemIndex);
}
