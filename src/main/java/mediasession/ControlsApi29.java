package mediasession;

import android.media.session.MediaController;

public class ControlsApi29 extends Controls {
    public ControlsApi29(MediaController.TransportControls controls) {
        super(controls);
    }
}
