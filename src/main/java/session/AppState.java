package session;

import android.content.Context;

import app.util5.SessionStore;

/**
 * The app's start-up state. Without a stored user session there is nothing to set up before the login screen; a
 * signed-in user's start first runs the route in the background (CallbackDispatcher kind 3).
 */
public final class AppState {

    public static boolean isInitialized(Context context) {
        return !SessionStore.isLoggedIn(context);
    }
}
