// Plain stand-in for camera-core's internal effect use-case config, named by app/dispatch2/CameraConfigHolder (b):
// plain holder of its options bundle.
package effects;

import androidx.camera.core.impl.a0_2;
import androidx.camera.core.impl.q1_2;
import androidx.camera.core.impl.w0_2;

public final class EffectUseCaseConfig implements q1_2 {
    public final w0_2 config;

    public EffectUseCaseConfig(w0_2 config) {
        this.config = config;
    }

    @Override
    public a0_2 m() {
        return config;
    }
}
