package support;

import android.content.Context;

import java.io.File;

/**
 * Where the request queue's disk cache lives: the "volley" folder in the app's cache dir, made on
 * first use.
 */
public final class HttpStackConfig {
    public Context context;
    public File stack;

    public File get() {
        if (stack == null) {
            stack = new File(context.getCacheDir(), "volley");
        }
        return stack;
    }
}
