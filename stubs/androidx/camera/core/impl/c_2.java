// Stand-in for CameraX's Config.Option (c_2): an option id a, its value class b and an optional token c (a CaptureRequest.Key for camera2 options).
package androidx.camera.core.impl;

public final class c_2 {
    public final String a;
    public final Class b;
    public final Object c;

    public c_2(String a, Class b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
