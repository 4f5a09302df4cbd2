package mediasession;

import android.content.Context;
import android.media.session.MediaController;

public class MediaSessionImplApi28 {
    public final SessionToken token;
    public final MediaController mediaController;

    public MediaSessionImplApi28(Context context, SessionToken token) {
        this.token = token;
        this.mediaController = new MediaController(context, token.token);
    }
}
