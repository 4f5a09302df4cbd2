/*
 * Callback for a choice among indexed buttons, with the chosen index passed.
 */
package app.dialog2;

public interface ButtonClickListener {
    void onButtonClick(int buttonIndex);
}
