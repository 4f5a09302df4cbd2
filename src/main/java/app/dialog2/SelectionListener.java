/*
 * Callback for a selection given as a start index and an end index.
 */
package app.dialog2;

public interface SelectionListener {
    void onSelectionChanged(int startIndex, int endIndex);
}
