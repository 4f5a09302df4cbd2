/*
 * Receives a dialog's button results and its dismissal, each keyed by dialog id.
 */
package app.dialog2;

public interface DialogResultListener {

    void onPositiveBtnClick(int i, String str, Object obj);

    void onNegativeBtnClick(int i, String str, Object obj);

    void onNeutralBtnClick(int i, String str, Object obj);

    void onDialogDismiss(int i);
}
