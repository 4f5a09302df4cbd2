// Plain stand-in for media3-session's MediaController.MediaControllerImpl as a controller's connection, named by
// androidx/camera/core/impl/MultiTypeRunnable (kind 26), which the app never builds.
package session;

import android.os.Bundle;

import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;

import com.google.common.util.concurrent.ListenableFuture;

public interface ControllerConnection {
    boolean isConnected();

    SessionCommands getCommands();

    ListenableFuture sendCommand(SessionCommand command, Bundle args);
}
