package mediasession;

import android.content.Context;

public class MediaSessionImplApi29 extends MediaSessionImplApi28 {
    public MediaSessionImplApi29(Context context, SessionToken token) {
        super(context, token);
    }
}
