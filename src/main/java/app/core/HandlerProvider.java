package app.core;

import android.os.Handler;
import android.os.Looper;

/** Makes the handlers the listener sets post their events on. */
public interface HandlerProvider {

    CountryInfo createHandler(Looper looper, Handler.Callback callback);
}
