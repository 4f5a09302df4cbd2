package session;

import android.content.Context;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.media3.common.MediaItem;

import compat.CallbackStub;
import mediasession.MediaSessionImplApi28;

/** Connects a controller's player to a session through the platform media controller. */
public final class ControllerConnector implements MediaPlayer.Impl {

    /** Receives the session's changes, on the handler it is given. */
    public abstract static class Callback {
        public final MediaController.Callback frameworkCallback = new MediaController.Callback() {
        };
        public CallbackStub stub;
        private Handler handler;

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public void postMessage(int what, Object obj, Bundle data) {
            Handler target = handler;
            if (target != null) {
                Message message = target.obtainMessage(what, obj);
                message.setData(data);
                message.sendToTarget();
            }
        }
    }

    public final Context context;
    public final Callback callback;
    public MediaPlayer owner;
    public Object compatController;

    public ControllerConnector(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean isConnected() {
        return compatController != null;
    }

    /** Asks the session to play the item, by its media id. */
    @Override
    public void setItem(MediaItem item) {
        Object controller = compatController instanceof app.bridge.SwitchedTask
                ? ((app.bridge.SwitchedTask) compatController).first : null;
        if (controller instanceof MediaSessionImplApi28) {
            ((MediaSessionImplApi28) controller).mediaController.getTransportControls().playFromMediaId(item.mediaId, null);
        }
    }
}
