package session;

import android.content.Context;

import app.util5.SessionStore;

/** The app's start-up state: set up once a user session is stored on the device. */
public final class AppState {

    public static boolean isInitialized(Context context) {
        return SessionStore.isLoggedIn(context);
    }
}
