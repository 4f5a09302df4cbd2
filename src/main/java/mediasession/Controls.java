package mediasession;

import android.media.session.MediaController;

public class Controls {
    public final MediaController.TransportControls controls;

    public Controls(MediaController.TransportControls controls) {
        this.controls = controls;
    }
}
