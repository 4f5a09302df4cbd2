package camera;

import androidx.camera.core.impl.s0_2;

/**
 * A builder over a mutable camera config; a gives that config.
 */
public interface ConfigBuilder {
    s0_2 a();
}
