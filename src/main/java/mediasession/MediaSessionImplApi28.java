package mediasession;

import android.content.Context;
import android.media.session.MediaController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaSessionImplApi28 {
    public final SessionToken token;
    public final MediaController mediaController;
    public final Object lock = new Object();
    public final HashMap<Object, compat.CallbackStub> callbackMap = new HashMap<>();
    public final List<Object> pendingCallbacks = new ArrayList<>();

    public MediaSessionImplApi28(Context context, SessionToken token) {
        this.token = token;
        this.mediaController = new MediaController(context, token.token);
    }
}
