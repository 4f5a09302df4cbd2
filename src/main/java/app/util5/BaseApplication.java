package app.util5;

import android.app.Application;

import androidx.work.Configuration;

/**
 * Base of the app's Application class. WorkManager is initialised on demand from the
 * configuration given here, on the first WorkManager.getInstance call.
 */
public abstract class BaseApplication extends Application implements Configuration.Provider {

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
