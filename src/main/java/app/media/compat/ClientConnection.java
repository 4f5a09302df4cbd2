package app.media.compat;

import android.os.IBinder;
import android.os.Bundle;
import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.List;

/** A browser client connected to the service: its subscriptions, by media id. */
public final class ClientConnection {
    public final HashMap<String, List<Pair<IBinder, Bundle>>> subscriptions = new HashMap<>();
}
