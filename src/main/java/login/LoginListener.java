package login;

/**
 * Told by the login dialog, through its parent fragment, that a login finished in the given mode.
 */
public interface LoginListener {

    void onLoginFinished(int mode);
}
