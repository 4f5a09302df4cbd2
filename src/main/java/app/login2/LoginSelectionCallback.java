/*
 * Receives a chosen mode and session value, passed up by the login selection screens.
 */
package app.login2;

public interface LoginSelectionCallback
{
    void onLoginSelected(int facebookSession, int mode);
}
