/*
 * Callback for picking email; LoginSelectionFragment forwards requestCode as the login mode.
 */
package app.login2;

public interface EmailSignUpListener
{
    void onEmailSelected(int requestCode);
}
