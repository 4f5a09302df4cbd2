package login;

/**
 * One step of a sign-in as the login screen shows it: state 1 success, 2 error (with the server's
 * code and message), 3 show the progress, 4 hide it.
 */
public final class LoginEvent {
    public final int state;
    public int code;
    public String message;

    public LoginEvent(int state) {
        this.state = state;
    }
}
