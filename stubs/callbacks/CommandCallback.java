// Plain stand-in for media3-session's internal MediaNotificationManager custom-command callback, named by
// androidx/camera/core/impl/MultiTypeRunnable (kind 26), which the app never builds.
package callbacks;

import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;

public final class CommandCallback implements FutureCallback<Object> {
    public final String action;
    public final int kind;

    public CommandCallback(String action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable t) {
        Log.w("MediaNtfMng", "custom command " + action + " produced an error: " + t.getMessage(), t);
    }
}
