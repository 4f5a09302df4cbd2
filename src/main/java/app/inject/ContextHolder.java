package app.inject;

import android.content.Context;

/** Holds the application context that the providers built on it read. */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
