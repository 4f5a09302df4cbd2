/*
 * Receives the id of the subject the user picked from the subject list.
 */
package ui.subject;

public interface SubjectSelectionListener {

    void onSubjectSelected(int result);
}
