// Plain stand-in for media3-session's MediaController as the notification manager builds it (its constructor is
// package-private), named by androidx/camera/core/impl/MultiTypeRunnable (default kind), which the app never builds.
package session;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.media3.common.util.BitmapLoader;

public class NotificationController {
    public final Context context;
    public final SessionTokenInfo token;
    public final Bundle connectionHints;
    public final ControllerListener listener;
    public final Looper applicationLooper;
    public final PlaybackFuture holder;
    public final BitmapLoader bitmapLoader;

    public NotificationController(Context context, SessionTokenInfo token, Bundle connectionHints, ControllerListener listener,
            Looper applicationLooper, PlaybackFuture holder, BitmapLoader bitmapLoader) {
        this.context = context;
        this.token = token;
        this.connectionHints = connectionHints;
        this.listener = listener;
        this.applicationLooper = applicationLooper;
        this.holder = holder;
        this.bitmapLoader = bitmapLoader;
    }
}
