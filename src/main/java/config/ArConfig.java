package config;

import camera.CameraRuntime;

/** The AR view's settings, shared by the whole process: the camera set-up it runs on. */
public final class ArConfig {
    public static final ArConfig INSTANCE = new ArConfig();

    public CameraRuntime country;

    private ArConfig() {
    }
}
