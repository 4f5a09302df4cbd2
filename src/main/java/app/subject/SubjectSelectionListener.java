/*
 * Receives the chosen category id, the subject it was listed for, and an all-subjects flag.
 */
package app.subject;

public interface SubjectSelectionListener {
    void onItemSelected(int categoryId, int subject, boolean isAll);
}
