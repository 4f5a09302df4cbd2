// Plain stand-in for media3's session MediaControllerImplBase (package-private), named by
// app/core/MessageDispatcher type 1 (its flush-command-queue handler), which the app never builds.
package session;

import androidx.media3.session.IMediaController;
import androidx.media3.session.IMediaSession;

public class ContentType {
    public IMediaSession service;
    public IMediaController client;
}
